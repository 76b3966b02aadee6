package com.zaltatro.common.config;

// Config keys and their string identifiers, covering listen, realtime, download, cloud list, media and P2P settings.
public interface CommonConfigKeys {

    /**
     * Every field in this interface is implicitly public, static and final. Each ConfigKey is
     * therefore created once, when the interface is initialized, and shared by all readers. A
     * class that implements the interface can use the names unqualified.
     */
    ConfigKey listenSwitchMusicCover = new ConfigKey("listen.switchparam.musiccover");
    ConfigKey listenSwitchShiquNewModel = new ConfigKey("listen.switchparam.shiqu_newmodel");
    ConfigKey listenAdPhoneMaxEnableConfig = new ConfigKey("listen.ad.phone_max_enable_config");

    /**
     * The web-related keys here are all under "listen.otherparam.", while the switches above them
     * use "listen.switchparam.". The group segment is part of the identifier, so moving a key
     * between groups changes which entry it reads.
     */
    ConfigKey listenWebReloadWhiteClass = new ConfigKey("listen.otherparam.webreload.white_class");
    ConfigKey listenNeedShowConfig = new ConfigKey("listen.otherparam.need_show_config");
    ConfigKey listenCheckWhiteScreen = new ConfigKey("listen.otherparam.check_white_screen");
    ConfigKey listenWebLogConfig = new ConfigKey("listen.otherparam.web_log_config");
    ConfigKey listenWebHeaderPrefixConfig = new ConfigKey("listen.otherparam.web_header_prefix_config");
    ConfigKey listenX5InitVersion = new ConfigKey("listen.otherparam.x5_init_version");

    ConfigKey listenTrafficRate = new ConfigKey("listen.switchparam.traffic_rate");
    ConfigKey listenTrafficSampling = new ConfigKey("listen.switchparam.traffic_sampling");
    ConfigKey listenSwordDelay = new ConfigKey("listen.otherparam.sword_delay");
    ConfigKey listenMiniappMd5 = new ConfigKey("listen.otherparam.miniapp_md5");
    ConfigKey listenLoadPlugin = new ConfigKey("listen.otherparam.loadplugin");
    ConfigKey listenDnsIp = new ConfigKey("listen.otherparam.dnsip");
    ConfigKey listenCanRequestFo = new ConfigKey("listen.otherparam.canrequestfo");
    ConfigKey listenHookJsWhitelist = new ConfigKey("listen.otherparam.hookjs_whitelist");
    ConfigKey listenHookJsRandom = new ConfigKey("listen.otherparam.hookjs_random");
    ConfigKey listenHookJsLin = new ConfigKey("listen.otherparam.hookjs_lin");
    ConfigKey listenLocalAck = new ConfigKey("listen.otherparam.localack");

    /**
     * These identifiers start with "realtime." instead of "listen.", so they fall outside the
     * listen.* namespace even though the rest of the path matches it. Each plain key has a _peak
     * twin with the same stem, and the two must be changed as separate entries.
     */
    ConfigKey realtimeListenEvvivoSample = new ConfigKey("realtime.listen.switchparam.hippysample");
    ConfigKey realtimeListenEvvivoSamplePeak = new ConfigKey("realtime.listen.switchparam.hippysample_peak");
    ConfigKey realtimeListenWnsSample = new ConfigKey("realtime.listen.switchparam.wnssample");
    ConfigKey realtimeListenWnsSamplePeak = new ConfigKey("realtime.listen.switchparam.wnssample_peak");

    ConfigKey listenWnsCatchException = new ConfigKey("listen.common.wns_catch_exception");
    ConfigKey listenLogiinSecret = new ConfigKey("listen.utilmodule.logiin_sercret");
    ConfigKey listenVipSidebarTips = new ConfigKey("listen.utilmodule.vip.sidebar_tips");

    /**
     * Unlike every other key here, these two identifiers have no "listen." prefix and no group
     * segment. Any grouping of keys by prefix leaves them out.
     */
    ConfigKey cursorId = new ConfigKey("cursor_id");
    ConfigKey channelId = new ConfigKey("channelid");

    ConfigKey configModuleUrlIndex = new ConfigKey("listen.configmodule.url.index");

    ConfigKey listenIsXhsOpen = new ConfigKey("listen.switchparam.is_xhs_open");

    ConfigKey adModuleUrlMobile = new ConfigKey("listen.admodule.url.mobile");
    ConfigKey listenCheckConfig = new ConfigKey("listen.switchparam.check_config");
    ConfigKey listenSlideUpdateAppHit = new ConfigKey("listen.switchparam.slide_update_app_hit");
    ConfigKey listenSlideAppHitDays = new ConfigKey("listen.switchparam.slide_app_hit_days");
    ConfigKey listenSlideAppHitUrl = new ConfigKey("listen.switchparam.slide_app_hit_url");
    ConfigKey listenScanArEntry = new ConfigKey("listen.switchparam.scan_ar_entry");
    ConfigKey adModuleMobileSplashV2 = new ConfigKey("listen.admodule.mobile.splash_v2");
    ConfigKey adModuleMobileSplashSortV2 = new ConfigKey("listen.admodule.mobile.splash_sort_v2");
    ConfigKey adModuleUrlListenBanner = new ConfigKey("listen.admodule.url.listen_banner");
    ConfigKey adModuleUrlBlueBanner = new ConfigKey("listen.admodule.url.blue_banner");
    ConfigKey adModuleUrlRadioBanner = new ConfigKey("listen.admodule.url.radio_banner");
    ConfigKey adModuleUrlRadioBannerV3 = new ConfigKey("listen.admodule.url.radio_banner_v3");
    ConfigKey adModuleUrlSearchPopup = new ConfigKey("listen.admodule.url.search_popup");
    ConfigKey adModuleUrlSearchBanner = new ConfigKey("listen.admodule.url.search_banner");

    ConfigKey fxAppInstallPopup = new ConfigKey("listen.otherparam.fx_app_install_popup");

    ConfigKey albumModuleUrlInfo = new ConfigKey("listen.albummodule.url.info");
    ConfigKey albumModuleUrlSong = new ConfigKey("listen.albummodule.url.song");

    ConfigKey uniServiceUrlQrySubedProduct = new ConfigKey("listen.uniservice.url.qry_subed_product");
    ConfigKey uniServiceUrlUserQry = new ConfigKey("listen.uniservice.url.user_qry");
    ConfigKey albumModuleUrlList = new ConfigKey("listen.albummodule.url.list");
    ConfigKey bannerModuleUrlIndex = new ConfigKey("listen.bannermodule.url.index");

    ConfigKey categoryModuleUrlList = new ConfigKey("listen.categorymodule.url.list");
    ConfigKey categoryModuleUrlSpecial = new ConfigKey("listen.categorymodule.url.special");

    ConfigKey specialModuleCollectionUser = new ConfigKey("listen.specialmodule.collection.user");
    ConfigKey listenEnableSonglistCoverPlayBtn = new ConfigKey("listen.switchparam.enable_songlist_cover_play_btn");
    ConfigKey listenHomepageXCircleReddot = new ConfigKey("listen.switchparam.homepage_x_circle_reddot");

    ConfigKey recommendModuleUrlSpecialRecommend = new ConfigKey("listen.recommendmodule.url.special_recommend");
    ConfigKey specialModuleUrlSpecialInfo = new ConfigKey("listen.specialmodule.url.special_info");
    ConfigKey specialModuleUrlContainerCollection = new ConfigKey("listen.specialmodule.url.container_collection");
    ConfigKey specialModuleUrlKmrGetListInfoWithUser = new ConfigKey("listen.specialmodule.url.kmr_get_list_info_with_user");
    ConfigKey cloudListModuleUrlDefault = new ConfigKey("listen.cloudlistmodule.url.default");
    ConfigKey cloudListModuleUrlMobile = new ConfigKey("listen.cloudlistmodule.url.mobile");
    /**
     * Several versions of the same endpoint coexist, each with its own key. The identifiers differ
     * only in the version suffix, so picking the neighbouring field silently reads another
     * version's value instead of failing.
     */
    ConfigKey cloudListModuleUrlGetVersionV4 = new ConfigKey("listen.cloudlistmodule.url.get_version_v4");
    ConfigKey cloudListModuleUrlGetAllList = new ConfigKey("listen.cloudlistmodule.url.get_all_list");
    ConfigKey cloudListModuleUrlGetAllListV3 = new ConfigKey("listen.cloudlistmodule.url.get_all_list_v3");
    ConfigKey cloudListModuleUrlGetAllListV5 = new ConfigKey("listen.cloudlistmodule.url.get_all_list_v5");
    ConfigKey cloudListModuleUrlGetAllListV7 = new ConfigKey("listen.cloudlistmodule.url.get_all_list_v7");
    ConfigKey cloudListModuleUrlGetAllListV8 = new ConfigKey("listen.cloudlistmodule.url.get_all_list_v8");
    ConfigKey cloudListModuleUrlGetFavListInfo = new ConfigKey("listen.cloudlistmodule.url.get_fav_list_info");


    @Deprecated
    ConfigKey cloudListModuleUrlGetOtherAllListV4 = new ConfigKey("listen.cloudlistmodule.url.get_other_all_list_v4");
    ConfigKey cloudListModuleUrlGetOtherAllListV7 = new ConfigKey("listen.cloudlistmodule.url.get_other_all_list_v7");
    ConfigKey cloudListModuleUrlGetOtherOffsetListV1 = new ConfigKey("listen.cloudlistmodule_url_get_other_offset_list_v1");
    ConfigKey cloudListModuleUrlGetOtherOffsetListV2 = new ConfigKey("listen.cloudlistmodule.url_get_other_offset_list_v2");
    ConfigKey cloudListModuleUrlAddList = new ConfigKey("listen.cloudlistmodule.url.add_list");
    /**
     * The add-list endpoint has v3, v4 and v5 keys alongside the unversioned one. Each is a
     * separate entry and none falls back to another.
     */
    ConfigKey cloudListModuleUrlAddListV3 = new ConfigKey("listen.cloudlistmodule.url.add_list_v3");
    ConfigKey cloudListModuleUrlAddListV4 = new ConfigKey("listen.cloudlistmodule.url.add_list_v4");
    ConfigKey cloudListModuleUrlAddListV5 = new ConfigKey("listen.cloudlistmodule.url.add_list_v5");
    ConfigKey cloudListModuleUrlBindIotList = new ConfigKey("listen.cloudlistmodule.url.bind_iot_list");
    ConfigKey historyListModuleUrlGetSongs = new ConfigKey("listen.historylistmodule.url.get_songs");
    ConfigKey historyListModuleUrlUploadSongs = new ConfigKey("listen.historylistmodule.url.upload_songs");
    ConfigKey historyListModuleUrlRecoverSongs = new ConfigKey("listen.historylistmodule.url.recover_songs");
    ConfigKey cloudListModuleUrlAddPlaylistFolder = new ConfigKey("listen.cloudlistmodule.url.add_playlist_folder");
    ConfigKey cloudListModuleUrlRemovePlaylistFolder = new ConfigKey("listen.cloudlistmodule.url.remove_playlist_folder");
    ConfigKey cloudListModuleUrlModifyPlaylistFolder = new ConfigKey("listen.cloudlistmodule.url.modify_playlist_folder");
    ConfigKey cloudListModuleUrlModifyFolderCheckRisk = new ConfigKey("listen.cloudlistmodule.url.modify_folder_check_risk");
    ConfigKey cloudListModuleUrlAddPlaylistToPlaylistFolder = new ConfigKey("listen.cloudlistmodule.url.add_playlist_to_playlist_folder");
    ConfigKey cloudListModuleUrlRemovePlaylistFromFolder = new ConfigKey("listen.cloudlistmodule.url.remove_playlist_from_folder");
    ConfigKey cloudListModuleUrlSortPlaylistFromFolder = new ConfigKey("listen.cloudlistmodule.url.sort_playlist_from_folder");
    ConfigKey cloudListModuleUrlGetPlaylistFolderInnerList = new ConfigKey("listen.cloudlistmodule.url.get_playlist_folder_inner_list");
    ConfigKey cloudListModuleUrlModifyListV2 = new ConfigKey("listen.cloudlistmodule.url.modify_list_v2");
    /**
     * The list-modify keys come in v2 and v4 only. There is no v3 key to reach for.
     */
    ConfigKey cloudListModuleUrlModifyListV4 = new ConfigKey("listen.cloudlistmodule.url.modify_list_v4");
    ConfigKey cloudListModuleUrlModifyListSort = new ConfigKey("listen.cloudlistmodule.url.modify_list_sort");
    ConfigKey cloudListModuleUrlModifyListPic = new ConfigKey("listen.cloudlistmodule.url.modify_list_pic");
    ConfigKey cloudListModuleUrlDeleteListV2 = new ConfigKey("listen.cloudlistmodule.url.delete_list_v2");
    ConfigKey cloudListModuleUrlDeleteMultyListV2 = new ConfigKey("listen.cloudlistmodule.url.delete_multy_list_v2");
    ConfigKey cloudListModuleUrlGetListAllFile = new ConfigKey("listen.cloudlistmodule.url.get_list_all_file");
    ConfigKey cloudListModuleUrlGetListAllFileV3 = new ConfigKey("listen.cloudlistmodule.url.get_list_all_file_v3");
    ConfigKey cloudListModuleUrlGetListAllFileV4 = new ConfigKey("listen.cloudlistmodule.url.get_list_all_file_v4");
    ConfigKey cloudListModuleUrlGetVemuslistAllFileV1 = new ConfigKey("listen.cloudlistmodule.url.get_vemuslist_all_file_v1");
    /**
     * The add-song keys skip v5 and the delete-song keys start at v3. Reference the exact suffix
     * that exists rather than assuming a continuous range.
     */
    ConfigKey cloudListModuleUrlAddSongV3 = new ConfigKey("listen.cloudlistmodule.url.add_song_v3");
    ConfigKey cloudListModuleUrlAddSongV4 = new ConfigKey("listen.cloudlistmodule.url.add_song_v4");
    ConfigKey cloudListModuleUrlAddSongV6 = new ConfigKey("listen.cloudlistmodule.url.add_song_v6");
    ConfigKey cloudListModuleUrlModifySongSort = new ConfigKey("listen.cloudlistmodule.url.modify_song_sort");
    ConfigKey cloudListModuleUrlModifySongSortV2 = new ConfigKey("listen.cloudlistmodule.url.modify_song_sort_v2");
    ConfigKey cloudListModuleUrlDeleteSongsV3 = new ConfigKey("listen.cloudlistmodule.url.delete_songs_v3");
    ConfigKey cloudListModuleUrlDeleteSongsV4 = new ConfigKey("listen.cloudlistmodule.url.delete_songs_v4");
    ConfigKey cloudListModuleUrlGetListInfo = new ConfigKey("listen.cloudlistmodule.url.get_list_info");
    ConfigKey cloudListModuleUrlGetOtherListFile = new ConfigKey("listen.cloudlistmodule.url.get_other_list_file");
    ConfigKey listenShowOtherCloudlist = new ConfigKey("listen.switchparam.show_other_cloudlist");
    ConfigKey cmccModuleUrlDefault = new ConfigKey("listen.cmccmodule.url.default");
    /**
     * Download tuning keys use the "listen.downloadparam." group, which no other key in this file
     * shares.
     */
    ConfigKey downloadBlocksize = new ConfigKey("listen.downloadparam.blocksize");
    ConfigKey downloadCompeteSpeedup = new ConfigKey("listen.downloadparam.competespeedup");
    ConfigKey downloadMaxDownloadFile = new ConfigKey("listen.downloadparam.maxdownloadfile");
    ConfigKey lyricModuleUrlDefault = new ConfigKey("listen.lyricmodule.url.default");
    ConfigKey searchModuleUrlFingerprint = new ConfigKey("listen.searchmodule.url.fingerprint");
    ConfigKey listenMusicHunterEntry = new ConfigKey("listen.switchparam.musichunterentry");
    ConfigKey utilModuleUrlNewBinding = new ConfigKey("listen.utilmodule.url.newbinding");
    ConfigKey mvVideoAssetUrl = new ConfigKey("listen.mv.videoasset.url");
    /**
     * This MV upload key uses "listen.mv." while the MV endpoint keys below use
     * "listen.mvmodule.". The two prefixes are distinct groups.
     */
    ConfigKey alveTixSegmentSize = new ConfigKey("listen.mv.upload.segment_size");
    ConfigKey mvModuleUrlHot = new ConfigKey("listen.mvmodule.url.hot");
    ConfigKey mvModuleUrlList = new ConfigKey("listen.mvmodule.url.list");
    ConfigKey mvModuleUrlMv = new ConfigKey("listen.mvmodule.url.mv");
    ConfigKey mvModuleUrlThumb = new ConfigKey("listen.mvmodule.url.thumb");
    ConfigKey mvModuleUrlTop = new ConfigKey("listen.mvmodule.url.top");
    ConfigKey listenNewestVersion = new ConfigKey("listen.otherparam.newestversion");


    ConfigKey p2pModuleUrlServerlist = new ConfigKey("listen.p2pmodule.url.serverlist");

    /**
     * Like the other deprecated key, this one is still constructed and still resolves its
     * identifier. Only compile-time warnings change.
     */
    @Deprecated
    ConfigKey checkNatIpv6Server = new ConfigKey("listen.otherparam.check_nat_ipv6_server");

    /**
     * From here the P2P keys mostly live under "listen.p2pparam.", but sampling and switch keys
     * for P2P features are under "listen.sampleparam." and "listen.switchparam.". Search by
     * identifier, not by field-name prefix.
     */
    ConfigKey p2pMaxSrc = new ConfigKey("listen.p2pparam.maxsrc");
    ConfigKey p2pSongExtraSrc = new ConfigKey("listen.p2pparam.song_extra_src");
    ConfigKey p2pPkgDownloadMinspeed = new ConfigKey("listen.p2pparam.pkg_download_minspeed");
    ConfigKey p2pMinspeed = new ConfigKey("listen.p2pparam.minspeed");
    ConfigKey elriTorMinspeed = new ConfigKey("listen.p2pparam.download_minspeed");
    ConfigKey p2pMvMinspeed = new ConfigKey("listen.p2pparam.mv_minspeed");
    ConfigKey p2pPlayCdnAccelerate = new ConfigKey("listen.p2pparam.play_cdn_accelerate");
    ConfigKey p2pPlayMvCdnAccelerate = new ConfigKey("listen.p2pparam.play_mv_cdn_accelerate");
    ConfigKey p2pPlaySongCdnHeadSeconds = new ConfigKey("listen.p2pparam.play_song_cdn_head_seconds");
    ConfigKey p2pPlayMvCdnHeadSeconds = new ConfigKey("listen.p2pparam.play_mv_cdn_head_seconds");
    /**
     * These two fields are named with the p2p prefix, but their identifiers sit under
     * "listen.timeoutparam." rather than "listen.p2pparam.". The field name does not tell which
     * group a key belongs to; only the string does.
     */
    ConfigKey p2pSeaFilePlayFirstTime = new ConfigKey("listen.timeoutparam.p2p_sea_file_play_first_time");
    ConfigKey p2pSeaFile = new ConfigKey("listen.timeoutparam.p2p_sea_file");
    ConfigKey p2pSeafileP2Switch = new ConfigKey("listen.p2pparam.seafile_p2_switch");
    /**
     * The encryption switch is a switchparam while the v4 crypto entry below it is a sampleparam.
     * The two are therefore read from different groups even though their names look paired.
     */
    ConfigKey listenCacheEncrypt = new ConfigKey("listen.switchparam.cache_encrypt");
    ConfigKey listenCacheCryptoV4 = new ConfigKey("listen.sampleparam.cache_crypto_v4");
    ConfigKey p2pSongPlayRateCoefficient = new ConfigKey("listen.p2pparam.song_play_rate_coefficient");
    ConfigKey p2pSongBackPlayLimitRate = new ConfigKey("listen.p2pparam.song_back_play_limit_rate");
    ConfigKey p2pSongDownRateCoefficient = new ConfigKey("listen.p2pparam.song_down_rate_coefficient");
    ConfigKey p2pMvPlayRateCoefficient = new ConfigKey("listen.p2pparam.mv_play_rate_coefficient");
    ConfigKey p2pMvDownRateCoefficient = new ConfigKey("listen.p2pparam.mv_down_rate_coefficient");

    ConfigKey p2pSocks5Server = new ConfigKey("listen.p2pparam.socks5_server");
    ConfigKey p2pNatLans6 = new ConfigKey("listen.p2pparam.nat_lans6");
    ConfigKey p2pNatInterval6 = new ConfigKey("listen.p2pparam.nat_interval6");
    ConfigKey p2pTp2pSoDownSample = new ConfigKey("listen.p2pparam.tp2p_so_down_sample");
    ConfigKey p2pTp2pSoDownSamplePeakHours = new ConfigKey("listen.p2pparam.tp2p_so_down_sample_peak_hours");
    /**
     * The auto-sleep switch is a switchparam while the max and min unread-buffer keys are
     * otherparam entries. Changing one does not touch the others' group.
     */
    ConfigKey listenMvPlayAutoSleepBuffer = new ConfigKey("listen.switchparam.mv_play_auto_sleep_buffer");
    ConfigKey listenMvMaxUnreadBuffer = new ConfigKey("listen.otherparam.mv_max_unread_buffer");
    ConfigKey listenMvMinUnreadBuffer = new ConfigKey("listen.otherparam.mv_min_unread_buffer");
    ConfigKey p2pMvLowSpeedSeconds = new ConfigKey("listen.p2pparam.mv_low_speed_seconds");
    ConfigKey p2pMvLowSpeedScale = new ConfigKey("listen.p2pparam.mv_low_speed_scale");
    ConfigKey p2pSeedGatherSwitch = new ConfigKey("listen.p2pparam.seed_gather_switch");
    ConfigKey p2pDiffusionSwitch = new ConfigKey("listen.p2pparam.diffusion_switch");
    ConfigKey p2pDiffusionInnerSample = new ConfigKey("listen.p2pparam.diffusion_inner_sample");
    ConfigKey listenDownengineHttpsSupport = new ConfigKey("listen.switchparam.downengine_https_support");

    ConfigKey listenFmHomepageDefaultTab = new ConfigKey("listen.switchparam.fm_homepage_default_tab");
    /**
     * The sqp2pswitch and sqspeedswitch identifiers run their words together without underscores,
     * unlike most of their neighbours. Copy them as written.
     */
    ConfigKey p2pSqP2pSwitch = new ConfigKey("listen.p2pparam.sqp2pswitch");
    ConfigKey listenNewsongFilterEntry = new ConfigKey("listen.switchparam.newsong_filter_entry");
    ConfigKey listenNewsongShortvideoEntry = new ConfigKey("listen.switchparam.newsong_shortvideo_entry");
    ConfigKey listenScreenshotShareBlockModel = new ConfigKey("listen.otherparam.screenshot_share_block_model");
    ConfigKey listenScreenPadModel = new ConfigKey("listen.otherparam.screen_pad_model");
    ConfigKey listenH5PlayerLocation = new ConfigKey("listen.switchparam.h5_player_location");
    ConfigKey albumModuleZhuanjiAlbumListV3 = new ConfigKey("listen.albummodule.zhuanji.album_list_v3");
    ConfigKey p2pSqSpeedSwitch = new ConfigKey("listen.p2pparam.sqspeedswitch");
    ConfigKey p2pMobileP2pSwitch = new ConfigKey("listen.p2pparam.mobilep2pswitch");
    ConfigKey p2pTelecomP2pSwitch = new ConfigKey("listen.p2pparam.telecomp2pswitch");
    ConfigKey p2pPaySongsAuthPolicy = new ConfigKey("listen.p2pparam.pay_songs_auth_policy");
    ConfigKey listenOpenElriTor = new ConfigKey("listen.switchparam.open_p2p_download");
    ConfigKey listenSongElriTor = new ConfigKey("listen.sampleparam.song_p2p_download");
    ConfigKey listenSplashElriTor = new ConfigKey("listen.sampleparam.splash_p2p_download");
    ConfigKey listenHomeBannerElriTor = new ConfigKey("listen.sampleparam.home_banner_p2p_download");
    ConfigKey listenCommonDialogElriTor = new ConfigKey("listen.sampleparam.common_dialog_p2p_download");
    ConfigKey listenHomeEasterElriTor = new ConfigKey("listen.sampleparam.home_easter_p2p_download");
    /**
     * A Java field name cannot start with a digit, so the "720p" segment of the identifier follows
     * the "listen" prefix in the field name.
     */
    ConfigKey listen720pElriTor = new ConfigKey("listen.sampleparam.720p_p2p_download");
    ConfigKey p2pSwitch2CdnWaittime = new ConfigKey("listen.p2pparam.switch2cdn_waittime");
    ConfigKey listenP2pNetworkQuality = new ConfigKey("listen.sampleparam.p2p_network_quality");

    /**
     * These source-mix keys pair a _spl entry with a _pct entry for each of cache, download, MV
     * and MV download. Every pair is two independent keys.
     */
    ConfigKey p2pMobileSrcBakPct = new ConfigKey("listen.p2pparam.mobile_src_bak_pct");
    ConfigKey p2pCacheUseMixSrcSpl = new ConfigKey("listen.p2pparam.cache_use_mix_src_spl");
    ConfigKey p2pCacheUseMobileSrcPct = new ConfigKey("listen.p2pparam.cache_use_mobile_src_pct");
    ConfigKey p2pDownUseMixSrcSpl = new ConfigKey("listen.p2pparam.down_use_mix_src_spl");
    ConfigKey p2pDownUseMobileSrcPct = new ConfigKey("listen.p2pparam.down_use_mobile_src_pct");
    ConfigKey p2pMvUseMixSrcSpl = new ConfigKey("listen.p2pparam.mv_use_mix_src_spl");
    ConfigKey p2pMvUseMobileSrcPct = new ConfigKey("listen.p2pparam.mv_use_mobile_src_pct");
    ConfigKey p2pMvDownUseMixSrcSpl = new ConfigKey("listen.p2pparam.mv_down_use_mix_src_spl");
    ConfigKey p2pMvDownUseMobileSrcPct = new ConfigKey("listen.p2pparam.mv_down_use_mobile_src_pct");
    ConfigKey listenMvElriTorPatchGun = new ConfigKey("listen.sampleparam.mv_p2p_download_patch_gun");

    /**
     * The natproxy and intranet keys are split by network type, each with its own identifier.
     * There is no shared key covering all of them.
     */
    ConfigKey p2pMobileLoginNatproxyPct = new ConfigKey("listen.p2pparam.mobile_login_natproxy_pct");
    ConfigKey p2pIpv6LoginNatproxyPct = new ConfigKey("listen.p2pparam.ipv6_login_natproxy_pct");
    ConfigKey p2pPcIntranetPct = new ConfigKey("listen.p2pparam.pc_intranet_pct");
    ConfigKey p2pMobileIntranetPct = new ConfigKey("listen.p2pparam.mobile_intranet_pct");
    ConfigKey p2pIpv6IntranetPct = new ConfigKey("listen.p2pparam.ipv6_intranet_pct");

    /**
     * Each audio kind and action has its own P2P sampling key. The master-tape play transform
     * below it is a switchparam, not a sampleparam.
     */
    ConfigKey listenPlayGaltaRaUseP2pSpl = new ConfigKey("listen.sampleparam.play_multi_audio_use_p2p_spl");
    ConfigKey listenCacheGaltaRaUseP2pSpl = new ConfigKey("listen.sampleparam.cache_multi_audio_use_p2p_spl");
    ConfigKey listenPlayHifiAudioUseP2pSpl = new ConfigKey("listen.sampleparam.play_hifi_audio_use_p2p_spl");
    ConfigKey listenDownloadHifiAudioUseP2pSpl = new ConfigKey("listen.sampleparam.download_hifi_audio_use_p2p_spl");
    ConfigKey listenPlayViperAudioUseP2pSpl = new ConfigKey("listen.sampleparam.play_viper_audio_use_p2p_spl");
    ConfigKey listenViperMasterTapeP2pSpl = new ConfigKey("listen.sampleparam.viper_master_tape_p2p_spl");
    ConfigKey listenViperClearP2pSpl = new ConfigKey("listen.sampleparam.viper_clear_p2p_spl");
    ConfigKey listenMastertapePlayTransform = new ConfigKey("listen.switchparam.mastertape_play_transform");

    ConfigKey listenStreamSizeAccuracy = new ConfigKey("listen.switchparam.stream_size_accuracy");
    ConfigKey listenDownloadPluginApkUseP2pSpl = new ConfigKey("listen.sampleparam.download_pluginapk_use_p2p_spl");
    /**
     * The low-buffer keys for MV and song are separate from the cdn_head_seconds keys above,
     * although all four are measured per playback type.
     */
    ConfigKey p2pPlayMvLowBufferSeconds = new ConfigKey("listen.p2pparam.play_mv_low_buffer_seconds");
    ConfigKey p2pPlaySongLowBufferSeconds = new ConfigKey("listen.p2pparam.play_song_low_buffer_seconds");
    ConfigKey listenEnableSharedLibrary = new ConfigKey("listen.sampleparam.enable_shared_library");
    ConfigKey listenReportHashNetworkStatus = new ConfigKey("listen.sampleparam.report_hash_network_status");
    ConfigKey listenEnableNatProxy = new ConfigKey("listen.sampleparam.enable_nat_proxy");
    ConfigKey listenEnableP2pUpload = new ConfigKey("listen.sampleparam.enable_p2p_upload");
    ConfigKey listenEnableIpv6P2pUpload = new ConfigKey("listen.sampleparam.enable_ipv6_p2p_upload");
    ConfigKey p2pHwUploadTime = new ConfigKey("listen.p2pparam.hw_upload_time");
}
