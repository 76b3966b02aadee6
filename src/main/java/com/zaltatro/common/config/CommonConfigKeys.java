package com.zaltatro.common.config;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.INoProguard;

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
    /** URL prefixes UrlWhitelist lets through; read once and kept. */
    ConfigKey urlPrefixWhitelist = new ConfigKey("listen.otherparam.url_prefix_whitelist");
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
    /** P2P BI sampling (P2PBiUtils): -1 never, 0 the default sampling, above 10000 always, else per 10000 users. */
    ConfigKey P2P_BI_SAMPLE = new ConfigKey("listen.sampleparam.p2p_bi_sample");
    /** Engine settings DownloadJobManager puts into P2PParam; the other P2PParam values come from the keys above. */
    ConfigKey P2P_PUSH_MIN_SPEED_KB = new ConfigKey("listen.p2pparam.p2p_push_min_speed_kb");
    ConfigKey P2P_SLICE_SIZE = new ConfigKey("listen.p2pparam.p2p_slice_size");
    ConfigKey P2P_ACK_TIMEOUT = new ConfigKey("listen.p2pparam.p2p_ack_timeout");
    ConfigKey P2P_CONNECT_TIMEOUT = new ConfigKey("listen.p2pparam.p2p_connect_timeout");
    ConfigKey P2P_RETRY_COUNT = new ConfigKey("listen.p2pparam.p2p_retry_count");
    ConfigKey P2P_RETRY_INTERVAL = new ConfigKey("listen.p2pparam.p2p_retry_interval");
    ConfigKey P2P_UPLOAD_MODE = new ConfigKey("listen.p2pparam.p2p_upload_mode");
    ConfigKey P2P_DOWNLOAD_MODE = new ConfigKey("listen.p2pparam.p2p_download_mode");
    ConfigKey P2P_NAT_TYPE_OVERRIDE = new ConfigKey("listen.p2pparam.p2p_nat_type_override");
    ConfigKey P2P_NAT_PORT_OVERRIDE = new ConfigKey("listen.p2pparam.p2p_nat_port_override");
    ConfigKey P2P_TRACKER_COUNT = new ConfigKey("listen.p2pparam.p2p_tracker_count");
    ConfigKey P2P_PEER_CACHE_ENABLED = new ConfigKey("listen.p2pparam.p2p_peer_cache_enabled");
    ConfigKey P2P_HOLE_PUNCH_MODE = new ConfigKey("listen.p2pparam.p2p_hole_punch_mode");
    ConfigKey P2P_UPLOAD_LIMIT = new ConfigKey("listen.p2pparam.p2p_upload_limit");
    ConfigKey P2P_BUFFER_LIMIT = new ConfigKey("listen.p2pparam.p2p_buffer_limit");
    ConfigKey P2P_SONG_SCALE = new ConfigKey("listen.p2pparam.p2p_song_scale");
    ConfigKey P2P_HTTP_DNS_ENABLED = new ConfigKey("listen.p2pparam.p2p_http_dns_enabled");
    ConfigKey P2P_MIN_PEER_COUNT = new ConfigKey("listen.p2pparam.p2p_min_peer_count");
    ConfigKey P2P_PUSH_ENABLED = new ConfigKey("listen.p2pparam.p2p_push_enabled");
    ConfigKey P2P_PUSH_MODE = new ConfigKey("listen.p2pparam.p2p_push_mode");
    ConfigKey P2P_PUSH_INTERVAL = new ConfigKey("listen.p2pparam.p2p_push_interval");
    ConfigKey P2P_PUSH_COUNT = new ConfigKey("listen.p2pparam.p2p_push_count");
    ConfigKey P2P_PUSH_TIMEOUT = new ConfigKey("listen.p2pparam.p2p_push_timeout");
    ConfigKey P2P_PUSH_QUOTA = new ConfigKey("listen.p2pparam.p2p_push_quota");
    ConfigKey P2P_PUSH_PEER_LIMIT = new ConfigKey("listen.p2pparam.p2p_push_peer_limit");
    ConfigKey P2P_LIVE_MODE = new ConfigKey("listen.p2pparam.p2p_live_mode");
    ConfigKey P2P_LIVE_BUFFER = new ConfigKey("listen.p2pparam.p2p_live_buffer");
    ConfigKey P2P_STAT_ENABLED = new ConfigKey("listen.p2pparam.p2p_stat_enabled");
    ConfigKey P2P_STAT_INTERVAL = new ConfigKey("listen.p2pparam.p2p_stat_interval");
    ConfigKey P2P_QUERY_TIMEOUT = new ConfigKey("listen.p2pparam.p2p_query_timeout");
    ConfigKey P2P_QUERY_RETRY = new ConfigKey("listen.p2pparam.p2p_query_retry");
    ConfigKey P2P_PRELOAD_ENABLED = new ConfigKey("listen.p2pparam.p2p_preload_enabled");
    ConfigKey P2P_REPORT_ENABLED = new ConfigKey("listen.p2pparam.p2p_report_enabled");
    ConfigKey P2P_EXTRA_CONFIG = new ConfigKey("listen.p2pparam.p2p_extra_config");

    // ---- merged from CommonConfigKeys.2.java ----
    /**
     * None of these fields is a compile-time constant, so reading any one of them initializes the
     * whole interface. Every ConfigKey below is then built once, in the order written. Interface
     * fields are implicitly public static final, so the references cannot be reassigned.
     */
    ConfigKey makeStreamUploadHours = new ConfigKey("listen.p2pparam.make_stream_upload_hours");
    ConfigKey screenOnP2pUpload = new ConfigKey("listen.switchparam.screen_on_p2p_upload");
    ConfigKey infrontScreenOnP2pUpload = new ConfigKey("listen.switchparam.infront_screen_on_p2p_upload");
    ConfigKey p2pHashSourceReport = new ConfigKey("listen.sampleparam.p2p_hash_source_report");
    ConfigKey maxChannel = new ConfigKey("listen.p2pparam.max_channel");
    ConfigKey p2pUploadWaitRttScale = new ConfigKey("listen.p2pparam.p2p_upload_wait_rtt_scale");
    ConfigKey upChlExtraSpeedPct = new ConfigKey("listen.p2pparam.up_chl_extra_speed_pct");
    ConfigKey p2pPushModeVirtualHash = new ConfigKey("listen.switchparam.p2p_push_mode_virtual_hash");
    ConfigKey pushModeMaxUploadSpeed = new ConfigKey("listen.p2pparam.push_mode_max_upload_speed");

    /**
     * Music and MV each have their own switch and seed-number key for aborting P2P. Changing one
     * pair leaves the other untouched.
     */
    ConfigKey musicP2pCanAbortP2p = new ConfigKey("listen.sampleparam.musicp2p_can_abort_p2p");
    ConfigKey musicP2pAbortP2pSeedNum = new ConfigKey("listen.p2pparam.musicp2p_abort_p2p_seed_num");
    ConfigKey mvp2p = new ConfigKey("listen.sampleparam.mvp2p");
    ConfigKey mvp2pCanAbortP2p = new ConfigKey("listen.sampleparam.mvp2p_can_abort_p2p");
    ConfigKey mvp2pAbortP2pSeedNum = new ConfigKey("listen.p2pparam.mvp2p_abort_p2p_seed_num");
    ConfigKey enableP2pPush = new ConfigKey("listen.sampleparam.enable_p2p_push");
    ConfigKey enablePartlyListenP2p = new ConfigKey("listen.sampleparam.enable_partly_listen_p2p");

    /**
     * The long-audio variants are separate keys, not suffixes added at read time. Each must be
     * declared on its own.
     */
    ConfigKey enableTp2p = new ConfigKey("listen.sampleparam.enable_tp2p");
    ConfigKey enableTp2pEvbeVik = new ConfigKey("listen.sampleparam.enable_tp2p_evbevik");
    /**
     * These four keys begin with "listem." while their neighbours begin with "listen.". Each
     * string is kept exactly as written, and editing it would name a different key.
     */
    ConfigKey tp2pDownConfig = new ConfigKey("listem.p2pparam.tp2p_down_config");
    ConfigKey tp2pDownConfigEvbeVik = new ConfigKey("listem.p2pparam.tp2p_down_config_evbevik");
    ConfigKey tp2pLogLevel = new ConfigKey("listem.p2pparam.tp2p_log_level");
    ConfigKey tp2pLogLevelGray = new ConfigKey("listem.p2pparam.tp2p_log_level_gray");
    ConfigKey enablePcdn = new ConfigKey("listen.sampleparam.enable_pcdn");
    /** Most tsdk download tasks at once (TsdkHelper: 3 when unset, 2 on low-end devices). */
    ConfigKey TP2P_TASK_LIMIT = new ConfigKey("listen.p2pparam.tp2p_task_limit");
    ConfigKey TP2P_TASK_LIMIT_LOW_END = new ConfigKey("listen.p2pparam.tp2p_task_limit_low_end");
    /** Extra tp2p switch, reset with the sample keys when the config goes back. */
    ConfigKey TP2P_EXTRA_SWITCH = new ConfigKey("listen.p2pparam.tp2p_extra_switch");
    /** App name the tp2p engine reports (the package name when unset). */
    ConfigKey TP2P_APP_NAME = new ConfigKey("listen.p2pparam.tp2p_app_name");
    ConfigKey pcdnMinSpeed = new ConfigKey("listen.p2pparam.pcdn_min_speed");
    ConfigKey pcdnConnectTimeout = new ConfigKey("listen.p2pparam.pcdn_connect_timeout");
    ConfigKey ipfirstConnectTimeout = new ConfigKey("listen.p2pparam.ipfirst_connect_timeout");
    ConfigKey priorityP2p = new ConfigKey("listen.sampleparam.priorityp2p");
    /**
     * The min and max values come from two independent keys. Nothing in this interface ties them
     * together.
     */
    ConfigKey pcPeeridRandomMin = new ConfigKey("listen.p2pparam.pc_peerid_random_min");
    ConfigKey pcPeeridRandomMax = new ConfigKey("listen.p2pparam.pc_peerid_random_max");

    /**
     * The network keys here mix the prefixes "listen.switchparam", "listen.timeoutparam",
     * "listen.p2pparam" and "listen.net.sample" / "listen.net.param". The prefix is part of each
     * string and is not derived from the group.
     */
    ConfigKey dnsIpv6Priority = new ConfigKey("listen.switchparam.dns_ipv6_priority");
    ConfigKey ipv6HappyEyeballs = new ConfigKey("listen.timeoutparam.ipv6_happy_eyeballs");
    ConfigKey firstBlockDnsPolicy = new ConfigKey("listen.switchparam.first_block_dns_policy");
    ConfigKey ipv6CdnFirstPct = new ConfigKey("listen.p2pparam.ipv6_cdn_first_pct");
    ConfigKey ipv6FlowPct = new ConfigKey("listen.p2pparam.ipv6_flow_pct");
    ConfigKey ipv6P2pSwitch = new ConfigKey("listen.p2pparam.ipv6_p2p_switch");
    ConfigKey ipv6PeerPolicy = new ConfigKey("listen.p2pparam.ipv6_peer_policy");
    ConfigKey dnsRetryMoreIp = new ConfigKey("listen.net.sample.dns_retry_more_ip");
    ConfigKey tcpPreConnect = new ConfigKey("listen.net.sample.tcp_pre_connect");
    ConfigKey songTcpRecvBuffer = new ConfigKey("listen.net.param.song_tcp_recv_buffer");
    ConfigKey topTcpSpeed = new ConfigKey("listen.net.sample.top_tcp_speed");
    ConfigKey pollPolicy = new ConfigKey("listen.net.param.poll_policy");

    //   免费cdn相关
    ConfigKey freeCdn = new ConfigKey("listen.otherparam.free_cdn");
    /**
     * The key string spells "freecndguider"; the field name keeps the same spelling.
     */
    ConfigKey downloadFreecndguiderLimit = new ConfigKey("listen.otherparam.download_freecndguider_limit");
    
    //其他
    ConfigKey configBarText = new ConfigKey("listen.otherparam.config_bar_text");
    ConfigKey speedupLimitShow = new ConfigKey("listen.otherparam.speedup_limit_show");
    ConfigKey waitId3Data = new ConfigKey("listen.timeoutparam.wait_id3_data");
    ConfigKey engineFlowReportScale = new ConfigKey("listen.otherparam.engine_flow_report_scale");
    ConfigKey mvBufferTimeMultRatio = new ConfigKey("listen.otherparam.mv_buffer_time_mult_ratio");
    ConfigKey mvSwitchSurfaceBlacklist = new ConfigKey("listen.otherparam.mv_switch_surface_blacklist");

    /**
     * From here on most keys hold endpoint URLs for a module, named after the segment between
     * "listen." and ".url".
     */
    ConfigKey playlistRecomIcon = new ConfigKey("listen.playlistmodule.url.recomicon");
    ConfigKey playlistSetRecomIcon = new ConfigKey("listen.playlistmodule.url.setrecomicon");
    ConfigKey playlistSongUrl = new ConfigKey("listen.playlistmodule.url.song");

    ConfigKey pluginAlipayUrl = new ConfigKey("listen.pluginmodule.url.alipay");
    ConfigKey pluginAppmarketUrl = new ConfigKey("listen.pluginmodule.url.appmarket");
    ConfigKey pluginUnionpayUrl = new ConfigKey("listen.pluginmodule.url.unionpay");
    ConfigKey pluginVitamioV6Url = new ConfigKey("listen.pluginmodule.url.vitamiov6");
    ConfigKey pluginVitamioV7Url = new ConfigKey("listen.pluginmodule.url.vitamiov7");

    ConfigKey promotionJingpinUrl = new ConfigKey("listen.promotionmodule.url.jingpin");
    ConfigKey promotionKugougameUrl = new ConfigKey("listen.promotionmodule.url.kugougame");
    ConfigKey promotionYiyuan360Url = new ConfigKey("listen.promotionmodule.url.yiyuan360");

    ConfigKey qukuDefaultUrl = new ConfigKey("listen.qukumodule.url.default");

    ConfigKey radioCategoryUrl = new ConfigKey("listen.radiomodule.url.category");
    ConfigKey radioOnlineUrl = new ConfigKey("listen.radiomodule.url.online");
    ConfigKey radioSongUrl = new ConfigKey("listen.radiomodule.url.song");

    ConfigKey rankListUrl = new ConfigKey("listen.rankmodule.url.list");
    ConfigKey rankHomePageListUrl = new ConfigKey("listen.rankmodule.url.home_page_list");
    /**
     * Each endpoint version is a separate key. Supporting another version means adding a field,
     * not editing an existing string, because the older strings still name their own values.
     */
    ConfigKey rankListV2Url = new ConfigKey("listen.rankmodule.url.list_v2");
    ConfigKey rankListV6Url = new ConfigKey("listen.rankmodule.url.list_v6");
    ConfigKey rankListV7Url = new ConfigKey("listen.rankmodule.url.list_v7");
    ConfigKey rankKmrVideo = new ConfigKey("listen.rankmodule.kmr.video");
    ConfigKey yuekuVideoRankEntry = new ConfigKey("listen.switchparam.yueku_video_rank_entry");
    ConfigKey mvVideoUnifiedAdCount = new ConfigKey("listen.mv.video_unified_ad_count");
    ConfigKey getUserLikeVideoUrl = new ConfigKey("listen.url.get_user_like_video");

    ConfigKey mvCollectListMixvideoUrl = new ConfigKey("listen.url.mv_collect_list_mixvideo");
    ConfigKey mvCollectMixvideoGetVersionUrl = new ConfigKey("listen.url.mv_collect_mixvideo_get_version");
    ConfigKey mvCollectMixvideoUrl = new ConfigKey("listen.url.mv_collect_mixvideo");

    ConfigKey mvVideoUnifiedAdSearchBan = new ConfigKey("listen.mv.video_unified_ad_search_ban");
    /**
     * The three ad switch keys use "video.unified_ad_switch_" with a dot. Their non-switch
     * partners use "video_unified_ad_". The strings are kept as written.
     */
    ConfigKey mvVideoUnifiedAdSwitchSearchBan = new ConfigKey("listen.mv.video.unified_ad_switch_search_ban");
    ConfigKey mvVideoUnifiedAdSearchAll = new ConfigKey("listen.mv.video_unified_ad_search_all");
    ConfigKey mvVideoUnifiedAdSwitchSearchAll = new ConfigKey("listen.mv.video.unified_ad_switch_search_all");
    ConfigKey mvVideoUnifiedAdSearchVideo = new ConfigKey("listen.mv.video_unified_ad_search_video");
    ConfigKey mvVideoUnifiedAdSwitchSearchVideo = new ConfigKey("listen.mv.video.unified_ad_switch_search_video");
    ConfigKey mvVideoUnifiedAdNumber = new ConfigKey("listen.mv.video_unified_ad_number");

    /**
     * This string puts an underscore straight after "listen", unlike the dotted module keys
     * nearby.
     */
    ConfigKey mvEnableTailNumber = new ConfigKey("listen.mv_enable_tail_number");
    /**
     * This key and mvEnableTailNumber are separate keys with separate strings.
     */
    ConfigKey kwaiTailNumberV2 = new ConfigKey("listen.otherparam.kwai_tail_number_v2");

    ConfigKey showKwaivideoTab = new ConfigKey("listen.switchparam.show_kwaivideo_tab");
    //是否推荐快手视频
    ConfigKey recKwaiVideo = new ConfigKey("listen.switchparam.rec_kwai_video");
    //快手视频的PosId
    ConfigKey mvKwaiVideoPosid = new ConfigKey("listen.mv.kwai_video_posid");
    /**
     * This v2 key sits under "listen.otherparam" while mvKwaiVideoPosid sits under "listen.mv".
     * Each string is kept as written.
     */
    ConfigKey kwaiVideoPosidV2 = new ConfigKey("listen.otherparam.kwai_video_posid_v2");
    //推荐视频排序方式
    ConfigKey recVideoSortStyle = new ConfigKey("listen.otherparam.rec_video_sort_style");

    //推荐队列混排数量
    ConfigKey mvRecQueueMixCount = new ConfigKey("listen.mv.rec_queue_mix_count");
    //快手视频推荐Tab索引
    ConfigKey mvKwaiVideoRecTabIndex = new ConfigKey("listen.mv.kwai_video_rec_tab_index");
    //快手视频tab的名字
    ConfigKey mvKwaiVideoTabName = new ConfigKey("listen.mv.kwai_video_tab_name");

    /**
     * The one-day, seven-day and all-time sale keys are three independent values.
     */
    ConfigKey albumSaleOneDay = new ConfigKey("listen.albummodule.sale.one_day");
    ConfigKey albumSaleSevenDays = new ConfigKey("listen.albummodule.sale.seven_days");
    ConfigKey albumSaleAll = new ConfigKey("listen.albummodule.sale.all");

    ConfigKey recommendAlbumListUrl = new ConfigKey("listen.url.recommend_album_list");
  
    ConfigKey albumRankCanSelectWeek = new ConfigKey("listen.albummodule.rank.can_select_week");
    ConfigKey albumRankYear = new ConfigKey("listen.albummodule.rank.year");
    ConfigKey albumRankReviewWeek = new ConfigKey("listen.albummodule.rank.review_week");
    ConfigKey enableAlbumRankingShare = new ConfigKey("listen.switchparam.enable_album_ranking_share");

    ConfigKey albumBestSaleRankMask = new ConfigKey("listen.albummodule.img.best_sale_rank_mask");
    ConfigKey albumBestSaleRankHeadMask = new ConfigKey("listen.albummodule.img.best_sale_rank_head_mask");

    ConfigKey rankInfoUrl = new ConfigKey("listen.rankmodule.url.info");
    /**
     * The info endpoint has unversioned, v2, v3, v5 and two union keys, each with its own string.
     * There is no v4 key.
     */
    ConfigKey rankInfoV2Url = new ConfigKey("listen.rankmodule.url.info_v2");
    ConfigKey rankInfoV3Url = new ConfigKey("listen.rankmodule.url.info_v3");
    ConfigKey rankInfoV5Url = new ConfigKey("listen.rankmodule.url.info_v5");
    ConfigKey rankInfoSongUnionUrl = new ConfigKey("listen.rankmodule.url.info_song_union");
    ConfigKey rankInfoSongPbUnionUrl = new ConfigKey("listen.rankmodule.url.info_song_pb_union");

    //排行榜顶部信息接口
    ConfigKey rankTopInfoUrl = new ConfigKey("listen.rankmodule.url.rank_top_info");

    // 新歌榜接口
    ConfigKey rankNewsongUrl = new ConfigKey("listen.rankmodule.url.newsong");
    // 给 kmr 发的上新数据
    ConfigKey listkmrNewsongPublishUrl = new ConfigKey("listen.listkmr.url.newsong_publish");
    /**
     * The feed endpoint has this key and the separate rankNewsongFeedV2Url further down.
     */
    ConfigKey rankNewsongFeedUrl = new ConfigKey("listen.rankmodule.url.newsong_feed");

    ConfigKey rankNewalbumListUrl = new ConfigKey("listen.rankmodule.url.newalbum_list");
    ConfigKey rankNewalbumRecUrl = new ConfigKey("listen.rankmodule.url.newalbum_rec");
    ConfigKey rankNewsongRecOuterUrl = new ConfigKey("listen.rankmodule.url.newsong_rec_outer");
    ConfigKey rankNewalbumRecOuterUrl = new ConfigKey("listen.rankmodule.url.newalbum_rec_outer");

    ConfigKey musicLibraryStartingUrl = new ConfigKey("listen.music_library_module.url.starting");
    ConfigKey musicLibraryTodayInHistorySonglistUrl = new ConfigKey("listen.music_library_module.url.today_in_history_songlist");
    ConfigKey musicLibraryTodayInHistoryPlaylistUrl = new ConfigKey("listen.music_library_module.url.today_in_history_playlist");
    ConfigKey musicLibraryTodayInHistoryShareUrl = new ConfigKey("listen.music_library_module.url.today_in_history_share");
    ConfigKey musicLibraryNewSongOrderStateUrl = new ConfigKey("listen.music_library_module.url.new_song_order_state");
    ConfigKey musicLibraryNewSongOrderUrl = new ConfigKey("listen.music_library_module.url.new_song_order");

    // 新歌 dataflow 的 index
    ConfigKey rankNewsongDataflowIndex = new ConfigKey("listen.rankmodule.newsong.dataflow_index");
    /**
     * This v2 feed key is separate from rankNewsongFeedUrl, and rankNewsongDataflowIndexV2 is
     * separate from rankNewsongDataflowIndex.
     */
    ConfigKey rankNewsongFeedV2Url = new ConfigKey("listen.rankmodule.url.newsong_feed_v2");

    ConfigKey recommendCardPxy = new ConfigKey("listen.recommendmodule.card.pxy");
    ConfigKey recommendPxyRec = new ConfigKey("listen.recommendmodule.pxy.rec");

    ConfigKey rankNewsongReportDuplicatedHistory = new ConfigKey("listen.rankmodule.newsong.report_duplicated_history");

    ConfigKey newsongPlayFilterDay = new ConfigKey("listen.otherparam.newsong_play_filter_day");

    ConfigKey forceSongShowFilterDay = new ConfigKey("listen.newsong.force_song_show_filter_day");
    ConfigKey forceSongPlayFilterDay = new ConfigKey("listen.newsong.force_song_play_filter_day");
    ConfigKey forceSongInterestFilterDay = new ConfigKey("listen.newsong.force_song_interest_filter_day");
    /**
     * These three keys carry a "_debug" suffix in the string itself. They are distinct keys from
     * any non-debug interval.
     */
    ConfigKey newsongStartupForceRefreshIntervalDebug = new ConfigKey("listen.newsong.startup.force_refresh_interval_debug");
    ConfigKey newsongAutorefreshNoNewSongIntervalDebug = new ConfigKey("listen.newsong.autorefresh.no_new_song_interval_debug");
    ConfigKey newsongForcerefreshAutoIntervalDebug = new ConfigKey("listen.newsong.forcerefresh.auto_interval_debug");

    /**
     * This v2 index key sits next to rankNewsongDataflowIndex and does not replace it. Both
     * strings remain declared.
     */
    ConfigKey rankNewsongDataflowIndexV2 = new ConfigKey("listen.rankmodule.newsong.dataflow_index_v2");
    ConfigKey rankNewsongDataflowExposure = new ConfigKey("listen.rankmodule.newsong.dataflow_exposure");
    ConfigKey newsongExposureReportInt = new ConfigKey("listen.otherparam.newsong_exposure_report_int");

    ConfigKey specialCollectionAudioV2Url = new ConfigKey("listen.specialmodule.url.collection_audio_v2");

    ConfigKey rankVolUrl = new ConfigKey("listen.rankmodule.url.vol");
    ConfigKey rankVolV6Url = new ConfigKey("listen.rankmodule.url.vol_v6");
    ConfigKey rankSongUrl = new ConfigKey("listen.rankmodule.url.song");

    ConfigKey rankSongV6Url = new ConfigKey("listen.rankmodule.url.song_v6");
    ConfigKey rankBuycountUrl = new ConfigKey("listen.rankmodule.url.buycount");
    /**
     * This key uses the "listen.static" prefix, not "listen.rankmodule", even though it is grouped
     * with the rank endpoints.
     */
    ConfigKey staticYobangRankList = new ConfigKey("listen.static.yobang.rank_list");

    ConfigKey rankUniSongUrl = new ConfigKey("listen.rankmodule.url.uni_song");

    ConfigKey recommendIndexUrl = new ConfigKey("listen.recommendmodule.url.index");
    ConfigKey recommendSubscribeUrl = new ConfigKey("listen.recommendmodule.url.subscribe");

    ConfigKey userMidTokenGetUrl = new ConfigKey("listen.usermodule.token.get_mid_token");


    ///////////// 重试次数相关 ///////////////
    ConfigKey retry2gCount = new ConfigKey("listen.retryparam.2gcount");
    ConfigKey retry3gCount = new ConfigKey("listen.retryparam.3gcount");
    ConfigKey retryWifiCount = new ConfigKey("listen.retryparam.wificount");
    ConfigKey retryPlayCount = new ConfigKey("listen.retryparam.playcount");
    ConfigKey sampleDaybookMv = new ConfigKey("listen.sampleparam.daybookmv");
    ConfigKey sampleDaybookSong = new ConfigKey("listen.sampleparam.daybooksong");
    ConfigKey sampleApmBlackName = new ConfigKey("listen.sampleparam.apm_black_name");
    ////////// bi黑名单采样 //////////
    ConfigKey sampleBiBlackListOfTaskId = new ConfigKey("listen.sampleparam.bi.black_list_of_task_id");
    /**
     * The two BI blacklist keys share the "listen.sampleparam.bi." prefix. The admodule blacklist
     * keys after them use their own prefix.
     */
    ConfigKey sampleBiBlackListInthreadTaskId = new ConfigKey("listen.sampleparam.bi.black_list_inthread_task_id");
    ConfigKey admoduleDialogBlackList = new ConfigKey("listen.admodule.dialog.black_list");
    ConfigKey admoduleForeBlackList = new ConfigKey("listen.admodule.fore.black_list");
    ////////// apm性能指标采样 //////////
    ConfigKey sampleApm = new ConfigKey("listen.sampleparam.apm");
    ConfigKey sampleApmSpecial = new ConfigKey("listen.sampleparam.apm_special");
    //是否开放风险评级拉取
    ConfigKey openTrackriskRate = new ConfigKey("listen.switchparam.open_trackrisk_rate");
    //是否在播放页展示商品广告
    ConfigKey chaowanGoodsAdsInPlayerpage = new ConfigKey("listen.switchparam.chaowan_goods_ads_in_playerpage");
    //播放内核错误追踪
    ConfigKey trackPlayercoreError = new ConfigKey("listen.switchparam.track_playercore_error");

    ////////////// 播放相关开关 ///////////////
    //播放是否登录才能听
    ConfigKey playNeedLogin = new ConfigKey("listen.switchparam_play_need_login");
    //是否切换成支持多音轨的引擎
    ConfigKey playOpenGaltaRa = new ConfigKey("listen.switchparam.play.open_multi_audio");
    //播放时是否重新请求歌手接口
    ConfigKey playSingerRerequestApi = new ConfigKey("listen.switchparam.play.singer_rerequest_api");
    //播放时是否从数据库查歌手
    ConfigKey playSingerInDb = new ConfigKey("listen.switchparam.play.singer_in_db");
    //是否打印播放歌手信息log
    ConfigKey playSingerInfoLog = new ConfigKey("listen.switchparam.play.singer_info_log");
    //播放页调高音量引导开关
    ConfigKey playIncreaseVolumeGuide = new ConfigKey("listen.switchparam.play.increase_volume_guide");
    //自动暂停的阈值
    ConfigKey playAutoPauseThreshold = new ConfigKey("listen.play.auto_pause_threshold");
    //自动恢复播放的间隔
    ConfigKey playAutoResmuePlayInterval = new ConfigKey("listen.play.auto_resmue_play_interval");
    //自动暂停时是否发送apm
    ConfigKey playAutoPauseSendApm = new ConfigKey("listen.switchparam.play.auto_pause_send_apm");
    //切歌时自动进入播放页开关
    ConfigKey playAutoEnterPlayerpage = new ConfigKey("listen.switchparam.play.auto_enter_playerpage");
    //切歌时自动进入播放页页面黑名单
    ConfigKey playAutoEnterPlayerpageBlackids = new ConfigKey("listen.switchparam.play.auto_enter_playerpage_blackids");
    //自动定位的页面id
    ConfigKey autoLocatePageIds = new ConfigKey("listen.switchparam.auto_locate_page_ids");
    //播放出错，是否暂停队列
    ConfigKey playWhenErrorPause = new ConfigKey("listen.switchparam.play.when_error_pause");
    //设置临时缓存目录清理的间隔
    ConfigKey playClearMusicCacheInterval = new ConfigKey("listen.play.clear_music_cache.interval");
    //被拦截时是否继续播放
    ConfigKey playContinueWhenIntercept = new ConfigKey("listen.sampleparam.play.continue_when_intercept");
    //自动设置音乐缓存最大值
    ConfigKey playAutoSetMusicMaxCache = new ConfigKey("listen.play.auto.set_music_max_cache");
    //Tracker升级v5开关
    ConfigKey playTrackerUpgradeV5 = new ConfigKey("listen.switchparam.play.tracker_upgrade_v5");
    //歌单是否支持aod
    ConfigKey playAodPlaylist = new ConfigKey("listen.switchparam.play.aod_playlist");
    //播放配置化，是否自动跳转播放页
    ConfigKey playConfigAutoJumpPlayerpage = new ConfigKey("listen.sampleparam.play.config_auto_jump_playerpage");
    //音量增益
    ConfigKey playVolumeGain = new ConfigKey("listen.switchparam.play.volume_gain");
    /**
     * Dolby volume gain is its own key, separate from playVolumeGain.
     */
    ConfigKey playDolbyVolumeGain = new ConfigKey("listen.switchparam.play.dolby_volume_gain");
    //车载歌词优化间隔
    ConfigKey playLyricOptCarlyricInterval = new ConfigKey("listen.play.lyric.opt_carlyric_interval");
    //三方播放预缓存
    ConfigKey playThirdPreCache = new ConfigKey("listen.play.third_pre_cache");
    //无缝播放预缓存开关
    ConfigKey playSeamlessPreCache = new ConfigKey("listen.play.seamless.pre_cache");
    //播放页toast优化
    ConfigKey playToastOptPlayerPage = new ConfigKey("listen.play.toast.opt_player_page");
    //DSD USB播放
    ConfigKey playDsdUsbPlay = new ConfigKey("listen.play.dsd.usb_play");
    //远程播放设备失联提示弹窗
    ConfigKey playRemoteDieHint = new ConfigKey("listen.play.remote_die_hint");
    //音频焦点延迟时间
    ConfigKey playAudiofocusDelayTime = new ConfigKey("listen.play.audiofocus.delay.time");
    //判断文件是否完整下载的阀值（判断缓存大小与歌曲文件完整大小的百分比）
    ConfigKey playCheckCachePercent = new ConfigKey("listen.play.check.cache.percent");
    //播放缓冲统计的采样百分比（默认20）
    ConfigKey playBufferStatPercent = new ConfigKey("listen.play.buffer_stat_percent");
    //判断歌曲是否被截取的阀值
    ConfigKey playCheckSongDuration = new ConfigKey("listen.play.check.song.duration");
    //判断播放歌曲实际品质跟图标品质是否不一致
    ConfigKey playCheckSongQuality = new ConfigKey("listen.play.check.song_quality");
    //判断播放歌曲音频是否被截断
    ConfigKey playCheckSongInvalidCut = new ConfigKey("listen.play.check.song_invalid_cut");
    //下一首歌曲缓存
    ConfigKey playNextSongCache = new ConfigKey("listen.play.next.song.cache");
    //当歌曲品质不存在，设置的默认品质
    ConfigKey playQualityDefaultBitrate = new ConfigKey("listen.play.quality.default.bitrate");
    //静音时暂停
    ConfigKey switchPlayMutePause = new ConfigKey("listen.switch.play.mute_pause");
    //优化播放队列
    ConfigKey switchPlayOptPlayQueue = new ConfigKey("listen.switch.play.opt_play_queue");
    //播放队列分批处理
    ConfigKey switchPlayPlayQueueBatch = new ConfigKey("listen.switch.play.play_queue_batch");
    //是否开启ogg格式播放
    ConfigKey switchPlayOpenOgg = new ConfigKey("listen.switch.play.open_ogg");
    //播放监控apm间隔
    ConfigKey playMonitorApmInterval = new ConfigKey("listen.play.monitor.apm.interval");

    //播放器buffer优化
    ConfigKey audioPlayerFirstBufferOptimize = new ConfigKey("listen.otherparam.audio.player_first_buffer_optimize");
    /**
     * The audio and book second-buffer settings are parallel keys. Changing one does not affect
     * the other.
     */
    ConfigKey audioPlayerSecondBufferOptimize = new ConfigKey("listen.otherparam.audio.player_second_buffer_optimize");
    /**
     * This key uses the "book" segment and pairs with audioPlayerSecondBufferOptimize.
     */
    ConfigKey bookPlayerSecondBufferOptimize = new ConfigKey("listen.otherparam.book.player_second_buffer_optimize");
    // hd 首buffer优化开关
    ConfigKey audioPlayerHdFirstBufferOptimize = new ConfigKey("listen.otherparam.audio.player_hd_first_buffer_optimize");
    //高品质歌曲头部下载秒数
    ConfigKey songHdDownloadHeadSeconds = new ConfigKey("listen.otherparam.song.hd_download_head_seconds");
    //歌曲品质头部下载秒数
    ConfigKey songQualityDownloadHeadSeconds = new ConfigKey("listen.otherparam.song.quality_download_head_seconds");
    //课程品质头部下载秒数
    ConfigKey bookQualityDownloadHeadSeconds = new ConfigKey("listen.otherparam.book.quality_download_head_seconds");
    ////////// 非cdn高峰使用时段 //////////
    ConfigKey songNonCdnPeakUsagePeriod = new ConfigKey("listen.otherparam.song.non_cdn_peak_usage_period");
    /**
     * The song and book peak-usage periods are separate keys, mirroring the audio/book split
     * above.
     */
    ConfigKey bookNonCdnPeakUsagePeriod = new ConfigKey("listen.otherparam.book.non_cdn_peak_usage_period");
    //无缝播放
    ConfigKey playerSeamlessplay = new ConfigKey("listen.otherparam.player.seamlessplay");
    //实时播放配置开关
    ConfigKey realtimeListenPlayConfig = new ConfigKey("realtime.listen.switch.play.config");

    //是否开启释放oom
     ConfigKey localOpenReleaseOom = new ConfigKey("listen.switch.local.open_release_oom");
    //本地音乐开机自动扫描
    ConfigKey localAutoScanBoot = new ConfigKey("listen.switch.local.auto_scan_boot");
    //本地音乐oom的bi采样
    ConfigKey localSampleOomBi = new ConfigKey("listen.switch.local.sample_oom_bi");
    /**
     * The player buffer BI key sits under "listen.otherparam", not under the "listen.switch.local"
     * keys declared just before it.
     */
    ConfigKey playerBufferBi = new ConfigKey("listen.otherparam.player_buffer_bi");

    /**
     * The queue size limit is read from its own key under "listen.play.queue".
     */
    ConfigKey playQueueMaxQueueCount = new ConfigKey("listen.play.queue.max_queue_count");
    //播放全部apm开关
    ConfigKey playallApm = new ConfigKey("listen.switch.playall.apm");
    //是否开启mgg播放
    ConfigKey switchPlayOpenMgg = new ConfigKey("listen.switch.play.open_mgg");
    //下载重试的错误码
    ConfigKey downloadRepeatErrorcode = new ConfigKey("listen.otherparam.download.repeat.errorcode");
    //下载失败重试间隔
    ConfigKey downloadRepeatFailInterval = new ConfigKey("listen.download.repeat.fail.interval");

    // ---- merged from CommonConfigKeys.3.java ----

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
    /** Where the deep-active report (cmd 101) is posted. */
    ConfigKey ACTIVE_STAT_URL = new ConfigKey("listen.statsmodule.url.deepactive");
    /** Percent (x100) of P2P quality reports that are sent. */
    ConfigKey P2P_QUALITY_SAMPLE_RATE = new ConfigKey("listen.statsmodule.p2p_quality_sample_rate");
    /** Result of the last realtime config update the server reports: 1 success, 0 failure. */
    ConfigKey updateResultKey = new ConfigKey("update_result");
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
    /** Avatar row (and WeChat/QQ avatar pick) on the registration complete-info page; off hides it. */
    ConfigKey completeInfoAvatar = new ConfigKey("listen.usermodule.switchparam.complete_info_avatar");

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
    /** App id sent with the feedback params (FeedBackFragment.getFeedbackParams). */
    ConfigKey FEEDBACK_APP_ID = new ConfigKey("listen.utilmodule.feedback.app_id");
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

    // ---- merged from CommonConfigKeys.4.java ----
    public static final ConfigKey musicHunterFeedbackSwitch = new ConfigKey("listen.switchparam.musichunterfeedback");
    public static final ConfigKey fmRadioTabSwitch = new ConfigKey("listen.switchparam.fm_radio_tab");
    public static final ConfigKey captureAllowSwitch = new ConfigKey("listen.switchparam.capture_allow");
    public static final ConfigKey captureAllowV2Switch = new ConfigKey("listen.switchparam.capture_allow_v2");
    public static final ConfigKey captureConfig = new ConfigKey("listen.switchparam.capture_config");
    public static final ConfigKey captureNetUrl = new ConfigKey("listen.switchparam.capture_net_url");
    public static final ConfigKey obtaNoKugroupEntrySwitch = new ConfigKey("listen.switchparam.listen_book_kugroup_entry");
    /**
     * The literal has one more dot-separated level ("priribex") than the other switchparam keys. It
     * is passed whole, so that level is part of the name.
     */
    public static final ConfigKey priribexChatFastSqlEnableSwitch = new ConfigKey("listen.switchparam.priribex.chat_fastsql_enable");
    public static final ConfigKey effectsFmEntrySwitch = new ConfigKey("listen.switchparam.effects_fm_entry");
    public static final ConfigKey fileUploadUrl = new ConfigKey("listen.utilmodule.url.fileupload");
    public static final ConfigKey moreAppUrl = new ConfigKey("listen.utilmodule.url.moreapp");
    public static final ConfigKey soUrl = new ConfigKey("listen.utilmodule.url.so");
    public static final ConfigKey thumbUrl = new ConfigKey("listen.utilmodule.url.thumb");
    public static final ConfigKey updateUrl = new ConfigKey("listen.utilmodule.url.update");
    public static final ConfigKey vipChannelUrl = new ConfigKey("listen.vipmodule.url.channel");
    public static final ConfigKey vipPayOrderUrl = new ConfigKey("listen.vipmodule.url.payorder");
    public static final ConfigKey vipPrivilegeUrl = new ConfigKey("listen.vipmodule.url.privilege");
    public static final ConfigKey vipSearchUrl = new ConfigKey("listen.vipmodule.url.search");
    public static final ConfigKey songPhotoUrl = new ConfigKey("listen.yzone.url.songphoto");
    public static final ConfigKey categoryTagAllUrl = new ConfigKey("listen.categorymodule.url.tag_all");
    public static final ConfigKey playlistPostGuideProfile = new ConfigKey("listen.otherparam.playlist_post_guide_profile");
    public static final ConfigKey cloudListInfoV2Url = new ConfigKey("listen.cloudlistmodule.url.get_list_info_v2");
    public static final ConfigKey cloudSomeListPicUrl = new ConfigKey("listen.cloudlistmodule.url.get_some_list_pic");
    public static final ConfigKey recommendUserTagUrl = new ConfigKey("listen.recommendmodule.url.user_tag");
    public static final ConfigKey songListShowFunc = new ConfigKey("listen.common.songlist_show_func");
    /**
     * This key and notLibFavShowFuncNum use "listen.switch.", songListShowFunc above uses
     * "listen.common.", and most switches use "listen.switchparam.". The prefix is part of each
     * literal, so moving a constant into another group means editing its string.
     */
    public static final ConfigKey songListShowFuncNum = new ConfigKey("listen.switch.songlist_show_func_num");
    public static final ConfigKey notLibFavShowFuncNum = new ConfigKey("listen.switch.not_lib_fav_show_func_num");
    public static final ConfigKey songListLongPressDuration = new ConfigKey("listen.common.songlist_longpress_duration");
    public static final ConfigKey songListLongPressTipCount = new ConfigKey("listen.common.songlist_longpress_tip_count");
    public static final ConfigKey userPhotoUrl = new ConfigKey("listen.yzone.url.userphoto");
    /**
     * The literal starts with "ktv." rather than "listen.". Prefixes vary across this interface
     * ("common.", "game.", "show.", "usersdkparam." also appear), and nothing here adds or strips
     * them.
     */
    public static final ConfigKey ktvInterestInfoUrl = new ConfigKey("ktv.init.url.interestinfo");
    public static final ConfigKey mobileAdUrl = new ConfigKey("listen.statsmodule.url.mobilead");
    public static final ConfigKey shareDefaultImgUrl = new ConfigKey("listen.sharemodule.url.defaultimg");
    public static final ConfigKey competeDir = new ConfigKey("listen.otherparam.competedir");
    /**
     * The literal ends in "_encrp", not "encrypted". It is a different string from the plain
     * competedir literal above, and the two constants stay separate.
     */
    public static final ConfigKey competeDirEncrypted = new ConfigKey("listen.otherparam.competedir_encrp");
    /** KGDirectoryManager: encrypted files may be kept in the public download dir (unset = on). */
    ConfigKey encryptedFilePublicDirEnabled = new ConfigKey("listen.switchparam.encrypted_file_public_dir");
    /** KGDirectoryManager: comma-separated phone brands whose encrypted files stay out of the public dir. */
    ConfigKey encryptedFilePublicDirBlockedBrands = new ConfigKey("listen.otherparam.encrypted_file_public_dir_blocked_brands");
    /**
     * The literal spells "compitor" while the field says "competitor". Correcting the literal's
     * spelling would hand ConfigKey a different string, so keep it exactly as written.
     */
    public static final ConfigKey competitorScanReportSwitch = new ConfigKey("listen.switchparam.compitor_scan_report");
    public static final ConfigKey firstBootScanDir = new ConfigKey("listen.otherparam.first_boot_scandir");
    public static final ConfigKey scanDirBlacklist = new ConfigKey("listen.otherparam.scandir_blacklist");
    /**
     * The tuned and gamecenter constants carry only entry names under "listen.usersdkparam.".
     * verifyWhitelist sits between them, which is harmless because declaration order does not
     * matter here.
     */
    public static final ConfigKey tunedAppId = new ConfigKey("listen.usersdkparam.tuned.appid");
    public static final ConfigKey verifyWhitelist = new ConfigKey("listen.usersdkparam.verify_whitelist");
    public static final ConfigKey tunedAppKey = new ConfigKey("listen.usersdkparam.tuned.appkey");
    public static final ConfigKey gameCenterZegoAppId = new ConfigKey("listen.usersdkparam.gamecenter.zego_appid");
    public static final ConfigKey gameCenterZegoAppKey = new ConfigKey("listen.usersdkparam.gamecenter.zego_appkey");
    public static final ConfigKey tunedAppRsa = new ConfigKey("listen.usersdkparam.tuned.apprsa");
    public static final ConfigKey uninstallListenSwitch = new ConfigKey("listen.switchparam.uninstalllisten");
    public static final ConfigKey uninstallSurveyUrl = new ConfigKey("listen.utilmodule.url.uninstallsurvey");
    public static final ConfigKey uninstallSwitch = new ConfigKey("listen.switchparam.uninstall");
    public static final ConfigKey reportUrl = new ConfigKey("listen.yzone.url.report");
    public static final ConfigKey sendKpiOperatorOnlyWifiNetSwitch = new ConfigKey("listen.switchparam.send_kpi_operator_only_wifi_net");
    /**
     * This uses "common.switch.", which is a different prefix from the "common.switchparam."
     * literals further down.
     */
    public static final ConfigKey carrierGameSwitch = new ConfigKey("common.switch.carriergame");
    public static final ConfigKey deviceLogoutUrl = new ConfigKey("listen.usermodule.login.device_logout");
    public static final ConfigKey loginByTokenV5Url = new ConfigKey("listen.usermodule.login.by_token_v5");
    public static final ConfigKey loginByQuickTokenV1Url = new ConfigKey("listen.usermodule.login.by_quick_token_v1");
    public static final ConfigKey loginByOpenPlatV6Url = new ConfigKey("listen.usermodule.login.by_openplat_v6");
    public static final ConfigKey loginByOpenPlatAikstarV1Url = new ConfigKey("listen.usermodule.login.by_openplat_aikstar_v1");
    public static final ConfigKey loginByVerifyCodeAikstarV1Url = new ConfigKey("listen.usermodule.login.by_verifycode_aikstar_v1");
    public static final ConfigKey loginByMobileAikstarV1Url = new ConfigKey("listen.usermodule.login.by_mobile_aikstar_v1");
    public static final ConfigKey pwdStrengthUrl = new ConfigKey("listen.usermodule.url.pwdstrength");
    public static final ConfigKey fxCustomerQueryUrl = new ConfigKey("listen.usermodule.fx.customer_query");
    public static final ConfigKey tokenVerifyUrl = new ConfigKey("listen.usermodule.token.verify");
    public static final ConfigKey getThirdTokenUrl = new ConfigKey("listen.usermodule.token.getthirdtoken");
    public static final ConfigKey getMyUserInfoUrl = new ConfigKey("listen.relation.url.get_my_userinfo");
    public static final ConfigKey getMyUserInfoV2Url = new ConfigKey("listen.relation.url.get_my_userinfo_v2");
    public static final ConfigKey getTaUserInfoUrl = new ConfigKey("listen.relation.url.get_ta_userinfo");
    public static final ConfigKey getVipInfoUrl = new ConfigKey("listen.usermodule.url.getvipinfo");
    public static final ConfigKey mobileVipInfoUrl = new ConfigKey("listen.vip8.mobile.vipinfo");
    public static final ConfigKey userVipInfoUrl = new ConfigKey("listen.vip8.user.vipinfo");
    public static final ConfigKey userVipInfoV2Url = new ConfigKey("listen.vip8.user.vipinfo_v2");
    public static final ConfigKey regByUsernameV2Url = new ConfigKey("listen.usermodule.reg.by_username_v2");
    public static final ConfigKey regByEmailUrl = new ConfigKey("listen.usermodule.reg.byemail");
    public static final ConfigKey regByMobileUrl = new ConfigKey("listen.usermodule.reg.bymobile");
    public static final ConfigKey regByMobileCodeV4Url = new ConfigKey("listen.usermodule.reg.by_mobile_code_v4");
    public static final ConfigKey updateUserInfoV5Url = new ConfigKey("listen.usermodule.update.userinfo_v5");
    public static final ConfigKey updateUserInfoUrl = new ConfigKey("listen.usermodule.update.userinfo");
    public static final ConfigKey updateOtherInfoUrl = new ConfigKey("listen.relation.url.update_otherinfo");
    public static final ConfigKey updateLoginMobileUrl = new ConfigKey("listen.usermodule.update.loginmobile");
    public static final ConfigKey updateOldMobileUrl = new ConfigKey("listen.usermodule.update.oldmobile");
    public static final ConfigKey updateLoginEmailUrl = new ConfigKey("listen.usermodule.update.loginemail");
    public static final ConfigKey updateSecureEmailUrl = new ConfigKey("listen.usermodule.update.secureemail");
    public static final ConfigKey sendUpdateLoginEmailUrl = new ConfigKey("listen.usermodule.url.sendupdateloginemail");
    public static final ConfigKey sendOldEmailUrl = new ConfigKey("listen.usermodule.url.sendoldemail");
    public static final ConfigKey sendUpdateSecurityEmailUrl = new ConfigKey("listen.usermodule.url.sendupdatesecurityemail");
    public static final ConfigKey retrievePwdV3Url = new ConfigKey("listen.usermodule.url.retrievepwdv3");
    public static final ConfigKey setSecretQuestionUrl = new ConfigKey("listen.usermodule.update.setsecretquestion");
    public static final ConfigKey updatePasswdV2Url = new ConfigKey("listen.usermodule.update.passwdv2");
    public static final ConfigKey updatePasswdV4Url = new ConfigKey("listen.usermodule.update.passwdv4");
    public static final ConfigKey verifySmsCodeUrl = new ConfigKey("listen.usermodule.verify.smscode");
    /**
     * "resetpwdmobile" and "reset_pwd_mobile" on the next line differ only by underscores, and the
     * v3 literal below adds a suffix. They are three separate strings, so stripping or normalizing
     * underscores would make the first two identical.
     */
    public static final ConfigKey resetPwdMobileUrl = new ConfigKey("listen.usermodule.update.resetpwdmobile");
    public static final ConfigKey resetPwdMobileV2Url = new ConfigKey("listen.usermodule.update.reset_pwd_mobile");
    public static final ConfigKey resetPwdMobileV3Url = new ConfigKey("listen.usermodule.update.reset_pwd_mobile_v3");
    public static final ConfigKey setRemarksUrl = new ConfigKey("listen.relation.url.set_remarks");
    public static final ConfigKey messageDeviceUrl = new ConfigKey("common.message.url.device");
    public static final ConfigKey messageDeviceV2Url = new ConfigKey("common.message.url.device_v2");
    /** The push protocols register the device's push token at the (v1) device url. */
    public static final ConfigKey PUSH_MESSAGE_KEY = messageDeviceUrl;
    public static final ConfigKey messagePullUrl = new ConfigKey("common.message.url.pull");
    public static final ConfigKey onlineMobileWsUrl = new ConfigKey("common.websocket.url.online_mobile");
    public static final ConfigKey onlineMobileBackupWsUrl = new ConfigKey("common.websocket.url.online_mobile_backup");
    /**
     * This key sits among websocket entries, but its literal is under "listen.common.". A
     * constant's position in the file says nothing about its namespace.
     */
    public static final ConfigKey commonProperties = new ConfigKey("listen.common.properties");
    public static final ConfigKey onlineMobileV2WsUrl = new ConfigKey("common.websocket.url.online_mobile_v2");
    public static final ConfigKey onlineMobileV2WssUrl = new ConfigKey("common.websocket.url.online_mobile_v2_wss");
    public static final ConfigKey onlineMobileBackupV2WsUrl = new ConfigKey("common.websocket.url.online_mobile_backup_v2");
    public static final ConfigKey onlinePullUrl = new ConfigKey("common.message.url.online_pull");
    public static final ConfigKey onlinePullInterval = new ConfigKey("common.message.online_pull_interval");
    public static final ConfigKey pullInterval = new ConfigKey("common.message.pullinterval");
    /**
     * desKey and ievc sit directly under "usersdkparam." with no "listen." prefix, unlike the
     * tuned and gamecenter entries that use "listen.usersdkparam.". Each constant holds only the
     * entry name passed to ConfigKey.
     */
    public static final ConfigKey desKey = new ConfigKey("usersdkparam.deskey");
    public static final ConfigKey ievc = new ConfigKey("usersdkparam.ievc");
    public static final ConfigKey ktvOpusTrackerUrl = new ConfigKey("ktv.opus.url.trackerktv");
    public static final ConfigKey ktvTrackerBss = new ConfigKey("listen.storagemodule.bss.ktvtracker");
    public static final ConfigKey ktvTrackerPid = new ConfigKey("listen.storagemodule.ktvtracker_pid");
    public static final ConfigKey ktvTrackerKey = new ConfigKey("listen.storagemodule.ktv_trackerkey");
    public static final ConfigKey allowOverseasPlaySingOpusSwitch = new ConfigKey("listen.switchparam.allow_overseas_play_sing_opus");
    public static final ConfigKey allowOverseasDownloadAccompanySwitch = new ConfigKey("listen.switchparam.allow_overseas_download_accompany");
    /**
     * The literal spells "vedio" while the field says "Video". As with the other mismatches, the
     * literal must be kept verbatim.
     */
    public static final ConfigKey accompanyVideoSwitch = new ConfigKey("listen.switchparam.accompany_vedio_switch");
    public static final ConfigKey listMoreDialogData = new ConfigKey("listen.switchparam.list_more_dialog_data");
    public static final ConfigKey ktvSvReleaseConfig = new ConfigKey("listen.switchparam.ktv_sv_release_config");
    public static final ConfigKey ktvPlayerEntranceAb = new ConfigKey("listen.switchparam.ktv_player_entranceab");
    public static final ConfigKey ktvPlayerEntranceAbTailNum = new ConfigKey("listen.switchparam.ktv_player_entranceab_tailnum");
    public static final ConfigKey gatewayAckUrl = new ConfigKey("listen.gateway.url.ack");
    public static final ConfigKey gatewayRetryTime = new ConfigKey("listen.gateway.retrytime");
    public static final ConfigKey adSpotsAudioV2Url = new ConfigKey("listen.admodule.url.spots_audio_v2");
    public static final ConfigKey unicomHttpsProxySwitch = new ConfigKey("listen.switchparam.unicomhttpsproxy");
    public static final ConfigKey mediaStoreDefaultUrl = new ConfigKey("listen.mediastore.url.default");
    public static final ConfigKey audioBookBusinessResPrivilegeUrl = new ConfigKey("listen.audiobookstore.url.get_business_res_privilege");
    public static final ConfigKey audioBookBusinessGoodsUrl = new ConfigKey("listen.audiobookstore.url.get_business_goods");
    public static final ConfigKey audioBookBusinessBuyInfoUrl = new ConfigKey("listen.audiobookstore.url.get_business_buy_info");
    public static final ConfigKey audioBookGoodsUrl = new ConfigKey("listen.audiobookstore.url.get_audiobook_goods");
    public static final ConfigKey musicStoreGoodsApiPre = new ConfigKey("listen.musicstore.goods.api_pre");
    public static final ConfigKey walletDefaultUrl = new ConfigKey("listen.wallet.url.default");
    public static final ConfigKey vipAccelerateSwitch = new ConfigKey("listen.switchparam.vipaccelerate");
    public static final ConfigKey downloadUseCdnAccelerateSwitch = new ConfigKey("listen.switchparam.download_use_cdn_accelerate");
    public static final ConfigKey chargeSongAccelerateSwitch = new ConfigKey("listen.switchparam.charge_song_accelerate");
    /**
     * The version suffix here is "ackv2" with no underscore, unlike the "_v2" form used elsewhere,
     * for example in the cloud list literal. Suffix style varies per literal and has to be copied
     * exactly.
     */
    public static final ConfigKey gatewayAckV2Url = new ConfigKey("listen.gateway.url.ackv2");
    public static final ConfigKey gatewayRetryTimeV2 = new ConfigKey("listen.gateway.retrytimev2");
    public static final ConfigKey gatewayAckDomainBackup = new ConfigKey("listen.gateway.ackdomainbackup");
    /**
     * The field says MainDomain, but the literal carries its own wording. Neither is derived from
     * the other, so changing one leaves the other as it is.
     */
    public static final ConfigKey gatewayAckRandomPingMainDomain = new ConfigKey("listen.gateway.ack_random_ping_kugou");
    public static final ConfigKey gatewayAckRandomPingOtherDomain = new ConfigKey("listen.gateway.ack_random_ping_other_domain");
    public static final ConfigKey multiNetworkCardSwitch = new ConfigKey("common.switchparam.multi_network_card");
    public static final ConfigKey freeModeDialogSwitch = new ConfigKey("common.switchparam.free_mode_dialog_switch");
    public static final ConfigKey freeModeGuideLimit = new ConfigKey("common.switchparam.free_mode_guide_limit");
    public static final ConfigKey mainLiveSongBubbleEntry = new ConfigKey("common.switchparam.main_live_song_bubble.entry");
    public static final ConfigKey h5OfflineInterceptEnable = new ConfigKey("common.switchparam.h5_offline_intercept.enable");
    public static final ConfigKey h5ResDownloadConfig = new ConfigKey("common.switchparam.h5.res_download_config");
    /**
     * The field ends in Url, but the literal lives under "common.switchparam.". Field suffixes do
     * not mirror the literal's namespace.
     */
    public static final ConfigKey h5OfflineConfigUrl = new ConfigKey("common.switchparam.url.h5_offline_config");
    public static final ConfigKey h5OfflinePreinitEnable = new ConfigKey("common.switchparam.h5_offline_preinit.enable");
    public static final ConfigKey settingUpdateEntry = new ConfigKey("common.switchparam.setting_update.entry");
    public static final ConfigKey monitorBusinessLoadFinishSwitch = new ConfigKey("listen.switchparam.monitor_business_load_finish");
    public static final ConfigKey musicStoreEntry = new ConfigKey("listen.switchparam.musicstoreentry");
    public static final ConfigKey albumUrlSize = new ConfigKey("listen.switchparam.album_url_size");
    public static final ConfigKey albumShelfEntry = new ConfigKey("listen.switchparam.album_shelf_entry");
    public static final ConfigKey cmtClassifyList = new ConfigKey("listen.static.cmt_classify_list");
    public static final ConfigKey songCommentSwitch = new ConfigKey("listen.switchparam.song_comment");
    public static final ConfigKey pwdStrengthByIdUrl = new ConfigKey("listen.usermodule.url.pwdstrengthbyid");
    public static final ConfigKey gameTipsContentChangeUrl = new ConfigKey("game.tips.url.contentchange");
    public static final ConfigKey dChannelGenUrl = new ConfigKey("listen.statsmodule.url.dchannelgen");
    public static final ConfigKey dChannelGenV2Url = new ConfigKey("listen.statsmodule.url.dchannelgenv2");
    public static final ConfigKey dChannelPostUrl = new ConfigKey("listen.statsmodule.url.dchannelpost");
    public static final ConfigKey apmChannelPostV2Url = new ConfigKey("listen.statsmodule.url.apmchannelpostv2");
    public static final ConfigKey dChannelPostV2Url = new ConfigKey("listen.statsmodule.url.dchannelpostv2");
    public static final ConfigKey emChannelPostV2Url = new ConfigKey("listen.statsmodule.url.emchannelpostv2");
    public static final ConfigKey rollbackCheckUrl = new ConfigKey("listen.statsmodule.url.rollback_check");
    public static final ConfigKey rollbackMiniVersionUrl = new ConfigKey("listen.statsmodule.url.rollback_miniversion");
    public static final ConfigKey rollbackSpecialConfig = new ConfigKey("listen.statsmodule.rollback_special_config");
    public static final ConfigKey dChannelPostV3Url = new ConfigKey("listen.statsmodule.url.dchannelpostv3");
    /** Whether statistics posts may use the network layer's offline strategy. */
    public static final ConfigKey csccAllowOffline = new ConfigKey("listen.statsmodule.cscc_allow_offline");
    public static final ConfigKey dPostUrl = new ConfigKey("listen.statsmodule.d.post");
    public static final ConfigKey dQueryDidUrl = new ConfigKey("listen.statsmodule.d.qrydid");
    public static final ConfigKey networkDetectUrl = new ConfigKey("listen.utilmodule.url.networkdetect");
    public static final ConfigKey networkDetectV2Url = new ConfigKey("listen.utilmodule.url.networkdetect_v2");
    public static final ConfigKey sampleNetworkDetect = new ConfigKey("listen.sampleparam.networkdetect");
    public static final ConfigKey freeResOnDestroySwitch = new ConfigKey("listen.switchparam.free_res_on_destroy");
    public static final ConfigKey historyAddUrl = new ConfigKey("listen.history.url.history_add");
    public static final ConfigKey historyDelUrl = new ConfigKey("listen.history.url.history_del");
    public static final ConfigKey historyDelMixIdUrl = new ConfigKey("listen.history.url.history_del_mixid");
    public static final ConfigKey getHistoryUrl = new ConfigKey("listen.history.url.get_history");
    public static final ConfigKey addHistoryV2Url = new ConfigKey("listen.history.url.add_history_v2");
    public static final ConfigKey delHistoryV2Url = new ConfigKey("listen.history.url.del_history_v2");
    public static final ConfigKey historyIndexV2Url = new ConfigKey("listen.history.url.index_v2");
    public static final ConfigKey historyIndexV4Url = new ConfigKey("listen.history.url.index_v4");
    /**
     * The literal's last segment is "qrycampusfuser", which is not the field name lowercased. Copy
     * it as written rather than rebuilding it from the field name.
     */
    public static final ConfigKey queryCampusUserUrl = new ConfigKey("listen.unicommodule.url.qrycampusfuser");
    public static final ConfigKey shareAlbumTemplate = new ConfigKey("listen.templateparam.sharealbum");
    public static final ConfigKey ringRecommendCtgDetailsUrl = new ConfigKey("listen.utilmodule.ring.recommend_ctgdetails_url");
    public static final ConfigKey ringTabPageUrl = new ConfigKey("listen.utilmodule.ring.ring_tab_page_url");
    public static final ConfigKey ringtoneDownloadTracker = new ConfigKey("listen.ringtone.download.tracker");
    public static final ConfigKey ringtonePaidDownloadTracker = new ConfigKey("listen.ringtone.download.paid_tracker");
    public static final ConfigKey ringtoneSettingVolumeList = new ConfigKey("listen.ranking.url.ringtone_setting_volume_list");
    public static final ConfigKey ringtoneSettingTopList = new ConfigKey("listen.ranking.url.ringtone_setting_top_list");
    public static final ConfigKey ringGetResPrivilegeUrl = new ConfigKey("listen.utilmodule.url.ring_get_res_privilege");
    public static final ConfigKey ringtoneRankingShareSwitch = new ConfigKey("listen.switchparam.ringtone_ranking_share");
    public static final ConfigKey mobileRingtoneEntry = new ConfigKey("listen.switchparam.mobile_ringtone_entry");
    /**
     * The literal has an extra segment between "tool" and "pc" that the field name drops. The
     * literal is the part passed on, so keep it whole.
     */
    public static final ConfigKey musicToolPc = new ConfigKey("listen.switchparam.music_tool_kg_pc");
    public static final ConfigKey ringtoneModuleEntry = new ConfigKey("listen.switchparam.ringtone_module_entry");
    public static final ConfigKey logStatsUrl = new ConfigKey("listen.statsmodule.url.logstats");
    public static final ConfigKey loginMobileYkUrl = new ConfigKey("listen.usermodule.update.login_mobile_yk");
    public static final ConfigKey verifySmsCodeV2Url = new ConfigKey("listen.usermodule.verify.smscode_v2");
    public static final ConfigKey checkUpdateV3Url = new ConfigKey("listen.usermodule.url.check_update_v3");
    public static final ConfigKey setPwdUrl = new ConfigKey("listen.usermodule.url.setpwd");
    public static final ConfigKey setPwdV3Url = new ConfigKey("listen.usermodule.url.setpwd_v3");
    /**
     * "loginmobilev3" here, "loginmobile" under update and "login_mobile_yk" above are three
     * distinct literals. Version and variant suffixes are written differently in each, so match
     * them character for character.
     */
    public static final ConfigKey updateLoginMobileV3Url = new ConfigKey("listen.usermodule.update.loginmobilev3");
    public static final ConfigKey mcenterHistoryUrl = new ConfigKey("listen.mcenter.url.history");
    public static final ConfigKey mcenterHistoryV2Url = new ConfigKey("listen.mcenter.url.history_v2");
    /**
     * This literal and the batch history one use a "show." prefix even though they sit inside the
     * "listen.mcenter." group.
     */
    public static final ConfigKey msgTagV3HistoryUrl = new ConfigKey("show.mobile_msg.msgtag_v3.history");
    /**
     * This field and its V3 form have no Url suffix even though their neighbours do, so field
     * names are not a reliable guide to what kind of entry a key names.
     */
    public static final ConfigKey mcenterMessageFetch = new ConfigKey("listen.mcenter.message.fetch");
    public static final ConfigKey mcenterMessageFetchV3 = new ConfigKey("listen.mcenter.message.fetch_v3");
    public static final ConfigKey mcenterMultiHistoryUrl = new ConfigKey("listen.mcenter.url.multi_history");
    public static final ConfigKey mcenterMultiHistoryV2Url = new ConfigKey("listen.mcenter.url.multi_history_v2");
    public static final ConfigKey msgTagV3BatchHistoryUrl = new ConfigKey("show.mobile_msg.msgtag_v3.batch_history");
    public static final ConfigKey mcenterUsePullUrl = new ConfigKey("listen.mcenter.url.use_pull");
    public static final ConfigKey mcenterPullV2Url = new ConfigKey("listen.mcenter.url.pull_v2");
    public static final ConfigKey mcenterSyncPollUrl = new ConfigKey("listen.mcenter.url.sync_poll");
    public static final ConfigKey mcenterSyncPullUrl = new ConfigKey("listen.mcenter.url.sync_pull");
    public static final ConfigKey mcenterReadUrl = new ConfigKey("listen.mcenter.url.read");
    public static final ConfigKey mcenterReadV3Url = new ConfigKey("listen.mcenter.url.read_v3");
    public static final ConfigKey mcenterSettingUrl = new ConfigKey("listen.mcenter.url.setting");
    public static final ConfigKey mcenterSettingQueryAllUrl = new ConfigKey("listen.mcenter.url.setting_qryall");
    public static final ConfigKey mcenterTagQueryAllUrl = new ConfigKey("listen.mcenter.url.tag_qryall");
    public static final ConfigKey mcenterTagQueryListUrl = new ConfigKey("listen.mcenter.url.tag_qrylist");
    public static final ConfigKey mcenterSettingListUrl = new ConfigKey("listen.mcenter.url.setting_list");
    public static final ConfigKey mcenterSettingListV2Url = new ConfigKey("listen.mcenter.url.setting_list_v2");
    public static final ConfigKey mcenterSettingDisturbUrl = new ConfigKey("listen.mcenter.url.setting_disturb");
    /** The message center requests are signed with the app's id and key. */
    public static final ConfigKey MSG_ACCESS_KEY = tunedAppId;
    public static final ConfigKey MSG_APP_KEY = tunedAppKey;
    public static final ConfigKey mcenterSettingSessionCollapseUrl = new ConfigKey("listen.mcenter.url.setting_session_collapse");
    public static final ConfigKey mcenterDelTagUrl = new ConfigKey("listen.mcenter.url.del_tag");
    public static final ConfigKey mcenterDelMsgUrl = new ConfigKey("listen.mcenter.url.del_msg");
    public static final ConfigKey mcenterDelTagV3Url = new ConfigKey("listen.mcenter.url.del_tag_v3");
    public static final ConfigKey mcenterDelMsgV3Url = new ConfigKey("listen.mcenter.url.del_msg_v3");
    public static final ConfigKey mcenterBroadcastReadUrl = new ConfigKey("listen.mcenter.url.broadcast_read");
    public static final ConfigKey kugroupGroupSurfaceUrl = new ConfigKey("listen.kugroup3.group.surface");
    public static final ConfigKey mcenterBroadcastPullUrl = new ConfigKey("listen.mcenter.url.broadcast_pull");
    public static final ConfigKey mcenterInviteReadUrl = new ConfigKey("listen.mcenter.url.invite_read");
    public static final ConfigKey mcenterArrivRepUrl = new ConfigKey("listen.mcenter.url.arrivrep");
    public static final ConfigKey mcenterMessageReceiptUrl = new ConfigKey("listen.mcenter.message.receipt");
    public static final ConfigKey mcenterMessageReceiptV3Url = new ConfigKey("listen.mcenter.message.receipt_v3");
    public static final ConfigKey mcenterMessageRecallsUrl = new ConfigKey("listen.mcenter.message.recalls");

    // ---- merged from CommonConfigKeys.5.java ----
    /**
     * Fields declared in an interface are implicitly public, static and final, so each constant
     * always refers to the same ConfigKey object and cannot be reassigned. The ConfigKey objects
     * are not compile-time constants, so reading any one field initializes the interface, which
     * builds every key here in declaration order. A class that only implements the interface does
     * not trigger this. Each field name comes from its key string: the segments are joined, dots
     * and underscores are dropped, and the next letter is upper-cased. For example,
     * "ktv.common.bss.authorization" becomes ktvCommonBssAuthorization. Every key string in this
     * interface is distinct. Renaming a field leaves its key unchanged; only editing the string
     * gives a different key.
     */
    public static ConfigKey ktvCommonBssAuthorization = new ConfigKey("ktv.common.bss.authorization");
    /**
     * The New suffix in the field name corresponds to "_new" in the string. Each of the two
     * authorization keys stands on its own.
     */
    public static ConfigKey ktvCommonBssAuthorizationNew = new ConfigKey("ktv.common.bss.authorization_new");
    public static ConfigKey ktvCommonBssUpload = new ConfigKey("ktv.common.bss.upload");
    public static ConfigKey ktvCommonBssUploadNew = new ConfigKey("ktv.common.bss.upload_new");
    public static ConfigKey listenKugroup2BssUpload = new ConfigKey("listen.kugroup2.bss.upload");
    public static ConfigKey listenKugroup2BssUploadNew = new ConfigKey("listen.kugroup2.bss.upload_new");
    public static ConfigKey listenMcenterQryuserOnline = new ConfigKey("listen.mcenter.qryuser.online");
    public static ConfigKey listenMcenterUrlBubbleList = new ConfigKey("listen.mcenter.url.bubble_list");
    public static ConfigKey listenMcenterUrlChatRecall = new ConfigKey("listen.mcenter.url.chat_recall");
    public static ConfigKey listenPlayviewAdBannerVideoSongLeftTime = new ConfigKey("listen.playview.ad_banner_video_song_left_time");
    public static ConfigKey listenPlayviewAdBannerVideoWaitTime = new ConfigKey("listen.playview.ad_banner_video_wait_time");
    public static ConfigKey listenPlayviewAdBannerAllowSkinShowGift = new ConfigKey("listen.playview.ad_banner_allow_skin_show_gift");
    public static ConfigKey listenPlayviewAdBannerDisableClickGift = new ConfigKey("listen.playview.ad_banner_disable_click_gift");
    public static ConfigKey listenPlayviewAdBannerGiftSongLeftTime = new ConfigKey("listen.playview.ad_banner_gift_song_left_time");
    public static ConfigKey listenPlayviewAdBannerGiftWaitTime = new ConfigKey("listen.playview.ad_banner_gift_wait_time");
    public static ConfigKey listenKugroup2BssVoiceDomain = new ConfigKey("listen.kugroup2.bss.voice_domain");
    public static ConfigKey listenKugroup2BssImgDomain = new ConfigKey("listen.kugroup2.bss.img_domain");
    public static ConfigKey listenKugroup2FindSpecial = new ConfigKey("listen.kugroup2.find.special");
    public static ConfigKey listenKugroup2ChorusSongIsAuth = new ConfigKey("listen.kugroup2.chorus.song_is_auth");
    public static ConfigKey listenKugroup3MessageGroup = new ConfigKey("listen.kugroup3.message.group");
    public static ConfigKey listenKugroup2MessageTag = new ConfigKey("listen.kugroup2.message.tag");
    public static ConfigKey listenKugroup3GroupSync = new ConfigKey("listen.kugroup3.group.sync");
    public static ConfigKey listenMcenterUrlChatSendV1 = new ConfigKey("listen.mcenter.url.chat_send_v1");
    public static ConfigKey listenMcenterChatReplyV3 = new ConfigKey("listen.mcenter.chat.reply_v3");
    public static ConfigKey listenMcenterUrlReplyV3 = new ConfigKey("listen.mcenter.url.reply_v3");
    /**
     * These two keys have no module or "url" segment between "listen." and the name. Most other
     * keys here follow the listen.<module>.url.<name> form.
     */
    public static ConfigKey listenMineCardMsgCommentLikeCard = new ConfigKey("listen.mine_card_msg_comment_like_card");
    public static ConfigKey listenMineCardMsgMaxCount = new ConfigKey("listen.mine_card_msg_max_count");
    public static ConfigKey listenSwitchparamMinePushMsg = new ConfigKey("listen.switchparam.mine_push_msg");
    public static ConfigKey listenSwitchparamSwipetabviewLayout = new ConfigKey("listen.switchparam.swipetabview_layout");
    public static ConfigKey commonImstoreUrlStreamUpload = new ConfigKey("common.imstore.url.stream_upload");
    @Deprecated
    public static ConfigKey listenSwitchparamKugroupMyGroupEntry = new ConfigKey("listen.switchparam.kugroup_my_group_entry");
    /**
     * As with the entry above, the annotation changes only compile-time warnings, not the key
     * string or the object it holds.
     */
    @Deprecated
    public static ConfigKey listenTemplateparamKugroupMyFocusBroadcast = new ConfigKey("listen.templateparam.kugroup_my_focus_broadcast");
    public static ConfigKey listenSwitchparamFmTabUnfollowShowKugroup = new ConfigKey("listen.switchparam.fm_tab_unfollow_show_kugroup");
    public static ConfigKey listenMcenterUrlCheckMsg = new ConfigKey("listen.mcenter.url.check_msg");
    public static ConfigKey listenSampleparamMessage = new ConfigKey("listen.sampleparam.message");
    public static ConfigKey listenMusicstoreMusicmallBuySummery = new ConfigKey("listen.musicstore.musicmall.buy_summery");
    public static ConfigKey listenMusicstoreMusicmallBuySummaryV2 = new ConfigKey("listen.musicstore.musicmall.buy_summary_v2");
    public static ConfigKey listenKugroup3MemberGetUserGroups = new ConfigKey("listen.kugroup3.member.get_user_groups");
    public static ConfigKey listenUcenterUrlDelPhotos = new ConfigKey("listen.ucenter.url.del_photos");
    public static ConfigKey listenUcenterUrlDelPhotosV2 = new ConfigKey("listen.ucenter.url.del_photos_v2");
    public static ConfigKey listenUcenterUrlGetPhotos = new ConfigKey("listen.ucenter.url.get_photos");
    /**
     * This key puts "v2" in its own dotted segment, while get_photos_v2 a few lines down uses it
     * as a suffix. They are two different strings, so the two constants cannot be swapped for one
     * another.
     */
    public static ConfigKey listenUcenterUrlV2GetPhotos = new ConfigKey("listen.ucenter.url.v2.get_photos");
    public static ConfigKey listenUcenterUrlUnderReviewPic1 = new ConfigKey("listen.ucenter.url.under_review_pic1");
    public static ConfigKey listenUcenterUrlUnderReviewPic2 = new ConfigKey("listen.ucenter.url.under_review_pic2");
    public static ConfigKey listenUcenterUrlGetPhotosV2 = new ConfigKey("listen.ucenter.url.get_photos_v2");
    public static ConfigKey listenRelationUrlUserinfo = new ConfigKey("listen.relation.url.userinfo");
    public static ConfigKey listenRelationUrlUserinfoV2 = new ConfigKey("listen.relation.url.userinfo_v2");
    public static ConfigKey listenRelationUrlTUserinfo = new ConfigKey("listen.relation.url.t_userinfo");
    /**
     * Each version suffix produces its own key. Moving a caller to a newer version means switching
     * it to a different constant. The older constants stay declared alongside the new ones.
     */
    public static ConfigKey listenRelationUrlGetListVer = new ConfigKey("listen.relation.url.get_list_ver");
    public static ConfigKey listenRelationUrlGetListVerV2 = new ConfigKey("listen.relation.url.get_list_ver_v2");
    public static ConfigKey listenRelationUrlGetListVerV3 = new ConfigKey("listen.relation.url.get_list_ver_v3");
    public static ConfigKey listenRelationUrlFriendsList = new ConfigKey("listen.relation.url.friends_list");
    public static ConfigKey listenRelationUrlFriendsListV2 = new ConfigKey("listen.relation.url.friends_list_v2");
    public static ConfigKey listenRelationUrlFollowList = new ConfigKey("listen.relation.url.follow_list");
    public static ConfigKey listenRelationUrlFollowListV2 = new ConfigKey("listen.relation.url.follow_list_v2");
    public static ConfigKey listenRelationUrlFollowListV4 = new ConfigKey("listen.relation.url.follow_list_v4");
    public static ConfigKey listenCloudlistmoduleUrlGetSingerlist = new ConfigKey("listen.cloudlistmodule.url.get_singerlist");
    public static ConfigKey listenCloudlistmoduleUrlGetTaSingerlist = new ConfigKey("listen.cloudlistmodule.url.get_ta_singerlist");
    public static ConfigKey listenRelationUrlTFollowList = new ConfigKey("listen.relation.url.t_follow_list");
    public static ConfigKey listenRelationUrlTFriendList = new ConfigKey("listen.relation.url.t_friend_list");
    public static ConfigKey listenRelationUrlFansList = new ConfigKey("listen.relation.url.fans_list");
    public static ConfigKey listenIdentityUrlGetStatusList = new ConfigKey("listen.identity.url.get_status_list");
    public static ConfigKey listenIdentityUrlGetStatusListV2 = new ConfigKey("listen.identity.url.get_status_list_v2");
    /**
     * "new_get_status_list_v2" and "get_status_list_v2" differ only by the "new_" prefix, and they
     * are distinct keys.
     */
    public static ConfigKey listenIdentityUrlNewGetStatusListV2 = new ConfigKey("listen.identity.url.new_get_status_list_v2");
    public static ConfigKey listenCloudlistmoduleUrlGetVsingerKgid = new ConfigKey("listen.cloudlistmodule.url.get_vsinger_kgid");
    public static ConfigKey listenRelationUrlTFansList = new ConfigKey("listen.relation.url.t_fans_list");
    public static ConfigKey listenRelationUrlTFansListV2 = new ConfigKey("listen.relation.url.t_fans_list_v2");
    public static ConfigKey listenRelationUrlTFollowListV2 = new ConfigKey("listen.relation.url.t_follow_list_v2");
    public static ConfigKey listenRelationUrlTFollowListV3 = new ConfigKey("listen.relation.url.t_follow_list_v3");
    public static ConfigKey listenRelationUrlTFriendListV2 = new ConfigKey("listen.relation.url.t_friend_list_v2");
    public static ConfigKey listenRelationUrlFansListV2 = new ConfigKey("listen.relation.url.fans_list_v2");
    public static ConfigKey listenRelationUrlFansListV3 = new ConfigKey("listen.relation.url.fans_list_v3");
    public static ConfigKey listenRelationUrlFollowListV3 = new ConfigKey("listen.relation.url.follow_list_v3");
    public static ConfigKey listenRelationUrlFollow = new ConfigKey("listen.relation.url.follow");
    public static ConfigKey listenRelationUrlFollowV2 = new ConfigKey("listen.relation.url.follow_v2");
    public static ConfigKey listenRelationUrlUnfollow = new ConfigKey("listen.relation.url.unfollow");
    public static ConfigKey listenRelationUrlGetStarinfoList = new ConfigKey("listen.relation.url.get_starinfo_list");
    public static ConfigKey listenRelationUrlSetLiveNotice = new ConfigKey("listen.relation.url.set_live_notice");
    public static ConfigKey listenSearchmoduleUrlUserSearch = new ConfigKey("listen.searchmodule.url.user_search");
    public static ConfigKey listenSearchmoduleUrlUserSearchV2 = new ConfigKey("listen.searchmodule.url.user_search_v2");
    public static ConfigKey listenUcenterUrlGetMyInfo = new ConfigKey("listen.ucenter.url.get_my_info");
    public static ConfigKey listenUcenterUrlGetMyInfoV3 = new ConfigKey("listen.ucenter.url.get_my_info_v3");
    public static ConfigKey listenUcenterUrlSetInfoVisible = new ConfigKey("listen.ucenter.url.set_info_visible");
    public static ConfigKey listenUcenterUrlSetInfoVisibleV3 = new ConfigKey("listen.ucenter.url.set_info_visible_v3");
    public static ConfigKey listenUcenterUrlConvertToOpenid = new ConfigKey("listen.ucenter.url.convert_to_openid");
    /**
     * Here "v1_" is a prefix inside the last segment, not a "_v1" suffix. Because the field name
     * follows the string, V1 comes right after Url, as in listenUcenterUrlV1SetBgmusic.
     */
    public static ConfigKey listenUcenterUrlV1SetBgmusic = new ConfigKey("listen.ucenter.url.v1_set_bgmusic");
    public static ConfigKey listenUcenterUrlV1PlayBgmusic = new ConfigKey("listen.ucenter.url.v1_play_bgmusic");
    public static ConfigKey listenUcenterUrlV1GetBgmusic = new ConfigKey("listen.ucenter.url.v1_get_bgmusic");
    public static ConfigKey listenUcenterUrlV1SendMusics = new ConfigKey("listen.ucenter.url.v1_send_musics");
    public static ConfigKey listenUcenterUrlGetMyRbgmusic = new ConfigKey("listen.ucenter.url.get_my_rbgmusic");
    public static ConfigKey listenUcenterUrlGetMySbgmusic = new ConfigKey("listen.ucenter.url.get_my_sbgmusic");
    public static ConfigKey listenUcenterUrlGetDiffFile = new ConfigKey("listen.ucenter.url.get_diff_file");
    public static ConfigKey listenUcenterUrlGetHistoryBgmusic = new ConfigKey("listen.ucenter.url.get_history_bgmusic");
    public static ConfigKey listenUcenterUrlGetSimilarUser = new ConfigKey("listen.ucenter.url.get_similar_user");
    public static ConfigKey listenUcenterUrlGetBgmusicDetail = new ConfigKey("listen.ucenter.url.get_bgmusic_detail");
    public static ConfigKey listenSkinUrlPrivilege = new ConfigKey("listen.skin.url.privilege");
    public static ConfigKey listenSkinUrlImageAudit = new ConfigKey("listen.skin.url.image_audit");
    public static ConfigKey listenSkinUrlThemeRecordQuery = new ConfigKey("listen.skin.url.theme_record_query");
    public static ConfigKey listenPlayerUrlBgModelList = new ConfigKey("listen.player.url.bg_model_list");
    public static ConfigKey listenPlayerUrlV20BgModelList = new ConfigKey("listen.player.url.v20_bg_model_list");
    public static ConfigKey listenPlayerUrlPlayPageLeftSummary = new ConfigKey("listen.player.url.play_page_left_summary");
    public static ConfigKey listenPlayerUrlPlayPageLeftListeningRank = new ConfigKey("listen.player.url.play_page_left_listening_rank");
    public static ConfigKey listenPlayerUrlPlayPageLeftSetMood = new ConfigKey("listen.player.url.play_page_left_set_mood");
    public static ConfigKey listenPlayerUrlPlayPageLeftEntrance = new ConfigKey("listen.player.url.play_page_left_entrance");
    public static ConfigKey listenSkinUrlThemeRecordSave = new ConfigKey("listen.skin.url.theme_record_save");
    public static ConfigKey listenSkinUrlThemeRecordCustomSave = new ConfigKey("listen.skin.url.theme_record_custom_save");
    public static ConfigKey listenUcenterUrlGetInfoVisible = new ConfigKey("listen.ucenter.url.get_info_visible");
    public static ConfigKey listenUcenterUrlGetInfoVisibleV2 = new ConfigKey("listen.ucenter.url.get_info_visible_v2");
    /**
     * The V2New field corresponds to "_v2_new" in the string. This makes it a third key, next to
     * get_info_visible and get_info_visible_v2.
     */
    public static ConfigKey listenUcenterUrlGetInfoVisibleV2New = new ConfigKey("listen.ucenter.url.get_info_visible_v2_new");
    public static ConfigKey listenUcenterUrlGetTaInfoV2 = new ConfigKey("listen.ucenter.url.get_ta_info_v2");
    public static ConfigKey listenUcenterUrlGetTaInfoV5 = new ConfigKey("listen.ucenter.url.get_ta_info_v5");
    public static ConfigKey listenUcenterUrlEditKnock = new ConfigKey("listen.ucenter.url.edit_knock");
    public static ConfigKey listenUcenterUrlEditListItems = new ConfigKey("listen.ucenter.url.edit_list_items");
    public static ConfigKey listenUcenterUrlHideMusiclist = new ConfigKey("listen.ucenter.url.hide_musiclist");
    public static ConfigKey listenSceneExposureItem = new ConfigKey("listen.scene.exposure.item");
    public static ConfigKey listenUcenterUrlGetTaOtherinfo = new ConfigKey("listen.ucenter.url.get_ta_otherinfo");
    public static ConfigKey listenUcenterUrlGetMyOtherinfo = new ConfigKey("listen.ucenter.url.get_my_otherinfo");
    public static ConfigKey listenUcenterUrlGetVisitors = new ConfigKey("listen.ucenter.url.get_visitors");
    public static ConfigKey listenUcenterUrlGetVisitorsV2 = new ConfigKey("listen.ucenter.url.get_visitors_v2");
    public static ConfigKey listenUcenterUrlGetVisitorsV3 = new ConfigKey("listen.ucenter.url.get_visitors_v3");
    public static ConfigKey listenUcenterUrlGetVisitorsSimple = new ConfigKey("listen.ucenter.url.get_visitors_simple");
    public static ConfigKey listenUcenterUrlDelVisitor = new ConfigKey("listen.ucenter.url.del_visitor");
    public static ConfigKey listenUcenterUrlGetTopPhotos = new ConfigKey("listen.ucenter.url.get_top_photos");
    /**
     * These three keys are single underscore-joined strings with no dots, unlike the rest, and
     * their field names follow that form. Keep the literal exactly as written. A dotted spelling
     * such as "listen.relation.get_photos" would be a different key.
     */
    public static ConfigKey listenRelationGetPhotos = new ConfigKey("listen_relation_get_photos");
    public static ConfigKey listenRelationUpdatePhotos = new ConfigKey("listen_relation_update_photos");
    public static ConfigKey listenRelationDelPhotos = new ConfigKey("listen_relation_del_photos");
    public static ConfigKey listenUcenterUrlUpdateBgPic = new ConfigKey("listen.ucenter.url.update_bg_pic");
    public static ConfigKey listenUcenterUrlUpdateBgPicJson = new ConfigKey("listen.ucenter.url.update_bg_pic_json");
    public static ConfigKey listenUsermoduleUrlDrawGiveEligibility = new ConfigKey("listen.usermodule.url.draw_give_eligibility");
    public static ConfigKey listenUsermoduleUrlGetGiveEligibility = new ConfigKey("listen.usermodule.url.get_give_eligibility");
    public static ConfigKey listenUsermoduleUrlGetCurrentEligibility = new ConfigKey("listen.usermodule.url.get_current_eligibility");
    public static ConfigKey listenUsermoduleVipGetEffect = new ConfigKey("listen.usermodule.vip.get_effect");
    public static ConfigKey listenUcenterUrlUpdatePhotos = new ConfigKey("listen.ucenter.url.update_photos");
    public static ConfigKey listenUcenterUrlUpdatePhotosV2 = new ConfigKey("listen.ucenter.url.update_photos_v2");
    public static ConfigKey listenUcenterUrlUpdatePhotosV3 = new ConfigKey("listen.ucenter.url.update_photos_v3");
    public static ConfigKey listenUcenterUrlGetAuth = new ConfigKey("listen.ucenter.url.get_auth");
    public static ConfigKey listenUcenterUrlGetAuthJson = new ConfigKey("listen.ucenter.url.get_auth_json");
    public static ConfigKey listenUcenterUrlGetAuthJsonV2 = new ConfigKey("listen.ucenter.url.get_auth_json_v2");
    /**
     * Keys beginning with "ktv.", "show." and "kan." are declared in the same interface as the
     * "listen." keys. The first segment is only part of the string; this interface does not
     * separate them in any way.
     */
    public static ConfigKey ktvUserUrlGetMyOpus = new ConfigKey("ktv.user.url.get_my_opus");
    public static ConfigKey ktvUserUrlGetPlayerOpus = new ConfigKey("ktv.user.url.get_player_opus");
    public static ConfigKey showMvUrlGetMyMvOpus = new ConfigKey("show.mv.url.get_my_mv_opus");
    public static ConfigKey listenRelationUrlGetKgBgPics = new ConfigKey("listen.relation.url.get_kg_bg_pics");
    public static ConfigKey listenRelationUrlGetKgBgPicsV2 = new ConfigKey("listen.relation.url.get_kg_bg_pics_v2");
    public static ConfigKey listenRelationUrlBlacklist = new ConfigKey("listen.relation.url.blacklist");
    public static ConfigKey listenRelationUrlAddBlacklist = new ConfigKey("listen.relation.url.add_blacklist");
    public static ConfigKey listenRelationUrlDelBlacklist = new ConfigKey("listen.relation.url.del_blacklist");
    public static ConfigKey listenRelationUrlAddReport = new ConfigKey("listen.relation.url.add_report");
    public static ConfigKey listenRelationUrlVerifyFriend = new ConfigKey("listen.relation.url.verify_friend");
    public static ConfigKey listenRelationUrlInfoList = new ConfigKey("listen.relation.url.info_list");
    public static ConfigKey listenPerformUrlGetRecommendByCity = new ConfigKey("listen.perform.url.get_recommend_by_city");
    public static ConfigKey listenRelationUrlGetRel = new ConfigKey("listen.relation.url.get_rel");
    public static ConfigKey listenRelationUrlGetRelV2 = new ConfigKey("listen.relation.url.get_rel_v2");
    public static ConfigKey listenRelationUrlGetRelV3 = new ConfigKey("listen.relation.url.get_rel_v3");
    /** RelationProtocol: the relation between the user and one target uid; its "p" is AES-encrypted with the app key as the other relation/ucenter requests. */
    public static ConfigKey USER_RELATION_URL = listenRelationUrlGetRel;
    public static ConfigKey USER_RELATION_ENCRYPT_KEY = tunedAppRsa;
    public static ConfigKey listenRelationUrlBatchGetInfos = new ConfigKey("listen.relation.url.batch_get_infos");
    public static ConfigKey listenRelationUrlBatchGetInfoV1 = new ConfigKey("listen.relation.url.batch_get_info_v1");
    /**
     * The "switchparam", "otherparam", "sampleparam" and "templateparam" segments group keys only
     * by their text. Nothing here ties a key to a type of value, so callers decide how to read
     * each one.
     */
    public static ConfigKey listenSwitchparamWebviewLoadJsMode = new ConfigKey("listen.switchparam.webview_load_js_mode");
    public static ConfigKey listenOtherparamMusicToolsText = new ConfigKey("listen.otherparam.music_tools_text");
    /**
     * The hotfix, sword and update patch keys each come in plain and versioned forms, and each has
     * a matching report key. Every one of them is an independent constant.
     */
    public static ConfigKey listenUtilmoduleUrlHotfixPatch = new ConfigKey("listen.utilmodule.url.hotfix_patch");
    public static ConfigKey listenUtilmoduleUrlHotfixPatchV2 = new ConfigKey("listen.utilmodule.url.hotfix_patch_v2");
    public static ConfigKey listenUtilmoduleUrlSwordPatchV3 = new ConfigKey("listen.utilmodule.url.sword_patch_v3");
    public static ConfigKey listenUtilmoduleUrlSwordPatchReport = new ConfigKey("listen.utilmodule.url.sword_patch_report");
    public static ConfigKey listenUtilmoduleUrlHotfixReport = new ConfigKey("listen.utilmodule.url.hotfix_report");
    public static ConfigKey listenUtilmoduleUrlHotfixReportV2 = new ConfigKey("listen.utilmodule.url.hotfix_report_v2");
    public static ConfigKey listenSwitchparamUpdatePatchOnlyWifi = new ConfigKey("listen.switchparam.update_patch_only_wifi");
    public static ConfigKey listenUtilmoduleUrlListenRate = new ConfigKey("listen.utilmodule.url.listen_rate");
    public static ConfigKey listenSwitchparamChannelPresentedVip = new ConfigKey("listen.switchparam.channel_presented_vip");
    public static ConfigKey listenVipmoduleUrlChannelPresentedVip = new ConfigKey("listen.vipmodule.url.channel_presented_vip");
    public static ConfigKey listenBannermoduleUrlShowIndex = new ConfigKey("listen.bannermodule.url.show_index");
    public static ConfigKey showLiveUrlHomeGetShortTitle = new ConfigKey("show.live.url.home_get_short_title");
    public static ConfigKey listenRelationUrlApplyFriend = new ConfigKey("listen.relation.url.apply_friend");
    public static ConfigKey listenCloudlistmoduleUrlGetfansnum = new ConfigKey("listen.cloudlistmodule.url.getfansnum");
    public static ConfigKey listenCloudlistmoduleUrlCheckfollow = new ConfigKey("listen.cloudlistmodule.url.checkfollow");
    public static ConfigKey listenCloudlistmoduleUrlFollowSinger = new ConfigKey("listen.cloudlistmodule.url.follow_singer");
    public static ConfigKey listenMcenterPullOperatedInterval = new ConfigKey("listen.mcenter.pull_operated_interval");
    public static ConfigKey listenSwitchparamSingerDetailIndexRecruit = new ConfigKey("listen.switchparam.singer_detail_index_recruit");
    public static ConfigKey listenSingerCoverMaxCacheCount = new ConfigKey("listen.singer.cover_max_cache_count");
    public static ConfigKey listenSwitchparamWeakNetworkUseCache = new ConfigKey("listen.switchparam.weak_network_use_cache");
    public static ConfigKey listenCloudlistmoduleUrlUnfollowSinger = new ConfigKey("listen.cloudlistmodule.url.unfollow_singer");
    public static ConfigKey listenSwitchparamAllowKugouAccountRegister = new ConfigKey("listen.switchparam.allow_kugou_account_register");
    public static ConfigKey listenSwitchparamMobileRegAutoSendCaptcha = new ConfigKey("listen.switchparam.mobile_reg_auto_send_captcha");
    public static ConfigKey listenSwitchparamThirdpartyLoginBindMobileSkip = new ConfigKey("listen.switchparam.thirdparty_login_bind_mobile_skip");
    public static ConfigKey listenSwitchparamLoginHistoryUserEnable = new ConfigKey("listen.switchparam.login_history_user_enable");
    public static ConfigKey listenSwitchparamSwitchLoginDialogEnter = new ConfigKey("listen.switchparam.switch_login_dialog_enter");
    public static ConfigKey listenOtherparamVippanelShowtime = new ConfigKey("listen.otherparam.vippanel_showtime");
    public static ConfigKey listenSwitchparamPlaybarRtEnable = new ConfigKey("listen.switchparam.playbar_rt_enable");
    public static ConfigKey listenSwitchparamAnalysysSdkCorrect = new ConfigKey("listen.switchparam.analysys_sdk_correct");
    public static ConfigKey listenStatsmoduleUrlFileLost = new ConfigKey("listen.statsmodule.url.file_lost");
    public static ConfigKey listenSampleparamAppFileDelete = new ConfigKey("listen.sampleparam.app_file_delete");
    /**
     * The update_patch, update_apk and update_report keys pair a plain form with a "_v2" form in
     * the same way. Changing one does not affect its partner.
     */
    public static ConfigKey listenUtilmoduleUrlUpdatePatch = new ConfigKey("listen.utilmodule.url.update_patch");
    public static ConfigKey listenUtilmoduleUrlUpdatePatchV2 = new ConfigKey("listen.utilmodule.url.update_patch_v2");
    public static ConfigKey listenUtilmoduleUrlUpdateApk = new ConfigKey("listen.utilmodule.url.update_apk");
    public static ConfigKey listenUtilmoduleUrlUpdateApkV2 = new ConfigKey("listen.utilmodule.url.update_apk_v2");
    public static ConfigKey listenUtilmoduleUrlUpdateReport = new ConfigKey("listen.utilmodule.url.update_report");
    public static ConfigKey listenUtilmoduleUrlUpdateReportV2 = new ConfigKey("listen.utilmodule.url.update_report_v2");
    public static ConfigKey listenSampleparamWshealth = new ConfigKey("listen.sampleparam.wshealth");
    public static ConfigKey listenUtilmoduleUrlBarrageexam = new ConfigKey("listen.utilmodule.url.barrageexam");
    public static ConfigKey listenSwitchparamBarrageexam = new ConfigKey("listen.switchparam.barrageexam");
    public static ConfigKey listenSwitchparamBarrageCommentMobileVerify = new ConfigKey("listen.switchparam.barrage_comment_mobile_verify");
    public static ConfigKey listenMvmoduleShowLiveBlock = new ConfigKey("listen.mvmodule.show.live_block");
    public static ConfigKey listenMvmoduleShowFxBlock = new ConfigKey("listen.mvmodule.show.fx_block");
    public static ConfigKey listenMvmoduleShowCommon = new ConfigKey("listen.mvmodule.show.common");
    public static ConfigKey listenMvmoduleShowRecommend = new ConfigKey("listen.mvmodule.show.recommend");
    public static ConfigKey listenMvmoduleShowFxCategory = new ConfigKey("listen.mvmodule.show.fx_category");
    public static ConfigKey listenMvmoduleShowModule = new ConfigKey("listen.mvmodule.show.module");
    public static ConfigKey listenMvmoduleShowHome = new ConfigKey("listen.mvmodule.show.home");
    public static ConfigKey listenMvmoduleShowTab = new ConfigKey("listen.mvmodule.show.tab");
    public static ConfigKey listenSwitchparamMvBigFileDownload = new ConfigKey("listen.switchparam.mv_big_file_download");
    public static ConfigKey listenSwitchparamMvPlaypageRecommendType = new ConfigKey("listen.switchparam.mv_playpage_recommend_type");
    public static ConfigKey listenSwitchparamSonglistVideoBtnJump = new ConfigKey("listen.switchparam.songlist_video_btn_jump");
    public static ConfigKey listenSwitchparamPlayLosslessSongPayV2 = new ConfigKey("listen.switchparam.play_lossless_song_pay_v2");
    public static ConfigKey listenSwitchparamPlayHqSongPay = new ConfigKey("listen.switchparam.play_hq_song_pay");
    public static ConfigKey listenSwitchparamDownloadHqSongPay = new ConfigKey("listen.switchparam.download_hq_song_pay");
    public static ConfigKey listenAdmoduleUrlMobileLink = new ConfigKey("listen.admodule.url.mobile_link");
    /**
     * These keys keep the camelCase segments "mainTab" and "firstLaunch" from their strings, so
     * the field name only upper-cases the first letter of each segment.
     * "kan.mainTab.firstLaunch.preload" is the leading part of the refresh_duration,
     * stream_refresh_duration and stream_preload_enable keys below it. "preloadOneshot" is a
     * single segment, not nested under it. All five are separate keys.
     */
    public static ConfigKey kanMainTabFirstLaunchPreload = new ConfigKey("kan.mainTab.firstLaunch.preload");
    public static ConfigKey kanMainTabFirstLaunchPreloadRefreshDuration = new ConfigKey("kan.mainTab.firstLaunch.preload.refresh_duration");
    public static ConfigKey kanMainTabFirstLaunchPreloadOneshot = new ConfigKey("kan.mainTab.firstLaunch.preloadOneshot");
    public static ConfigKey kanMainTabFirstLaunchPreloadStreamRefreshDuration = new ConfigKey("kan.mainTab.firstLaunch.preload.stream_refresh_duration");
    public static ConfigKey kanMainTabFirstLaunchPreloadStreamPreloadEnable = new ConfigKey("kan.mainTab.firstLaunch.preload.stream_preload_enable");
    public static ConfigKey listenAdmoduleShowLink = new ConfigKey("listen.admodule.show.link");
    public static ConfigKey listenNavigationKanLink = new ConfigKey("listen.navigation.kan.link");
    public static ConfigKey listenSongLatestGetListenTotal = new ConfigKey("listen.song.latest.get_listen_total");
    public static ConfigKey listenSongLatestGetList = new ConfigKey("listen.song.latest.get_list");
    public static ConfigKey listenSongServiceGetListenTotal = new ConfigKey("listen.song.service.get_listen_total");
    public static ConfigKey listenSongServiceGetListenTotalJson = new ConfigKey("listen.song.service.get_listen_total_json");
    public static ConfigKey listenSongServiceGetListJson = new ConfigKey("listen.song.service.get_list_json");
    public static ConfigKey listenSongLatestSetVisible = new ConfigKey("listen.song.latest.set_visible");
    public static ConfigKey listenSongLatestSetVisibleJson = new ConfigKey("listen.song.latest.set_visible_json");

    // ---- merged from CommonConfigKeys.6.java ----
    // 最新单曲可见列表
    ConfigKey latestSongVisibleJson = new ConfigKey("listen.song.latest.get_visible_json");

    // 歌曲高潮部分音源地址
    ConfigKey climaxAudio = new ConfigKey("listen.song.climax.audio");
    ConfigKey climaxAudioCdn = new ConfigKey("listen.song.climax.audio_cdn");

    // v3高潮信息获取CDN音源地址
    ConfigKey climaxAudioCdnV3 = new ConfigKey("listen.song.climax.audio_cdn_v3");

    // 高潮音源地址
    ConfigKey climaxAudioUrl = new ConfigKey("listen.song.url.audio_climax");

    // 标准版高潮音源地址
    ConfigKey climaxAudioStandardUrl = new ConfigKey("listen.song.url.audio_climax_standard");

    // 更新高潮信息
    ConfigKey updateSongClimaxPartInfo = new ConfigKey("listen.thresholdparam.update_song_climax_part_info");

    ConfigKey themePush = new ConfigKey("listen.utilmodule.theme.push");

    /**
     * The V3 and V4 SMS code checks coexist as separate keys. A newer version is added as a new
     * constant beside the old one rather than by editing the old string, so callers still on V3
     * keep reading the same entry.
     */
    ConfigKey smsCodeVerifyV3 = new ConfigKey("listen.usermodule.verify.smscode_v3");
    ConfigKey smsCodeVerifyV4 = new ConfigKey("listen.usermodule.verify.smscode_v4");

    ConfigKey sendMobileCodeUrlV8 = new ConfigKey("listen.usermodule.url.send_mobile_code_v8");

    ConfigKey loginByVerifyCodeV7 = new ConfigKey("listen.usermodule.login.by_verifycode_v7");

    ConfigKey smsLoginSetPwdProcess = new ConfigKey("listen.switchparam.sms_login_setpwd_process");

    ConfigKey loginByMobileV4 = new ConfigKey("listen.usermodule.login.by_mobile_v4");

    ConfigKey kugroupDiscoverRuleText = new ConfigKey("listen.kugroup2.discover_rule_text"); //酷群发现规则
    ConfigKey kugroupCannotLiveText = new ConfigKey("listen.kugroup2.cannot_live_text");
    ConfigKey kugroupHelpUrl = new ConfigKey("listen.static.kugroup.help"); //酷群说明
    ConfigKey kugroupDiscoveryTooltip = new ConfigKey("listen.switchparam.kugroup_discovery_tooltip"); //酷群发现弹框

    //是否开启私信富文本消息的开关
    ConfigKey msgChatRichtextEnabled = new ConfigKey("listen.switchparam.enalbe_msg_chat_richtext");

    /**
     * These three keys govern token auto-update. The first names an enable switch and the second a
     * disable switch, so their values have opposite sense. The third sits in the same switchparam
     * group but names a time.
     */
    ConfigKey bgTokenAutoUpdateEnabled = new ConfigKey("listen.switchparam.enable_bg_token_auto_update");
    ConfigKey tokenAutoUpdateDisabled = new ConfigKey("listen.switchparam.disabled_token_auto_update");
    ConfigKey tokenAutoUpdateTime = new ConfigKey("listen.switchparam.token_auto_update_time");
    ConfigKey giftWallDetailUrl = new ConfigKey("listen.kugroup2.url.gift_wall_detail");

    /**
     * Boot and scan variants of the same stats entry, kept as two keys under sampleparam.
     */
    ConfigKey competeTrendStatsBoot = new ConfigKey("listen.sampleparam.compete_trend_stats_boot");
    ConfigKey competeTrendStatsScan = new ConfigKey("listen.sampleparam.compete_trend_stats_scan");

    ConfigKey bindOpenPlatIdUrl = new ConfigKey("listen.usermodule.url.bind_openplatid");

    ConfigKey unbindOpenPlatIdUrl = new ConfigKey("listen.usermodule.url.unbind_openplatid");

    ConfigKey matchVideoByAudio = new ConfigKey("listen.mvmodule.video.match_by_audio");

    ConfigKey matchVideoByAudioV2 = new ConfigKey("listen.mvmodule.video.match_by_audio_v2");

    ConfigKey showAd = new ConfigKey("listen.utilmodule.show.ad");

    /**
     * The patch and report keys each have a V2 key, and both generations stay defined side by
     * side.
     */
    ConfigKey soPatch = new ConfigKey("listen.utilmodule.so.patch");
    ConfigKey soPatchV2 = new ConfigKey("listen.utilmodule.so.patch_v2");
    ConfigKey soReport = new ConfigKey("listen.utilmodule.so.report");
    ConfigKey soReportV2 = new ConfigKey("listen.utilmodule.so.report_v2");

    ConfigKey focusFollowStarUrl = new ConfigKey("show.focus.url.followstar");

    //获取直播分流的list
    ConfigKey roomShuntRecommend = new ConfigKey("show.room.shunt.get_recommend");

    //获取直播分流的list v2版本
    ConfigKey roomShuntRecommendV2 = new ConfigKey("show.room.shunt.get_recommend_v2");
    ConfigKey focusFollowStarUserList = new ConfigKey("show.focus.followstar.user_starsList");

    ConfigKey fxRecommend = new ConfigKey("listen.otherparam.fx.recommand");

    ConfigKey checkIdUrl = new ConfigKey("listen.usermodule.url.check_id");

    /**
     * This key lives under otherparam, while colInstalledAppsReport lives under sampleparam. They
     * are distinct entries despite the shared prefix.
     */
    ConfigKey colInstalledAppsReportInt = new ConfigKey("listen.otherparam.col_installed_apps_report_int");

    //已安装app随机归因离线上报天数
    ConfigKey appsRandomReportDay = new ConfigKey("listen.otherparam.apps_random_report_day");

    //已安装app随机归因上报阈值百分比
    ConfigKey appsRandomReportRate = new ConfigKey("listen.otherparam.apps_random_report_rate");

    //用户上报初始化数据到随机归因的机率
    ConfigKey randomInitTurningOaidRate = new ConfigKey("listen.sampleparam.random_init_turning_oaid_rate");

    //获取采集相关配置
    ConfigKey colInstalledAppsReport = new ConfigKey("listen.sampleparam.col_installed_apps_report");

    //mgm 查询等级地址
    ConfigKey gradeInfoUrl = new ConfigKey("listen.usermodule.url.get_grade_info");

    /**
     * The ktv keys use their own first segment, apart from listen and show. The friend opus list
     * has a V3 key, and the address book list has both an unversioned key and a V2 key.
     */
    ConfigKey addressBookFriendLastOpusList = new ConfigKey("ktv.event.url.address_book_friend_last_opus_list");
    ConfigKey friendLastOpusListV3 = new ConfigKey("ktv.event.url.friend_last_opus_list_v3");
    ConfigKey addressBookFriendLastOpusListV2 = new ConfigKey("ktv.event.url.address_book_friend_last_opus_list_v2");
    ConfigKey recommendListUrl = new ConfigKey("ktv.common.url.recommend_list");
    ConfigKey friendRecommendListUrl = new ConfigKey("ktv.common.url.friend_recommend_list");
    ConfigKey friendRecommendAfterFollowUrl = new ConfigKey("ktv.common.url.friend_recommend_after_follow");
    ConfigKey unrecommendFriendUrl = new ConfigKey("ktv.common.url.unrecommend_friend");
    ConfigKey friendStatusUrl = new ConfigKey("ktv.common.url.friend.status");

    /**
     * The grade info key exists unversioned, as V2 here and as V4 below, and all of them stay
     * defined.
     */
    ConfigKey gradeInfoUrlV2 = new ConfigKey("listen.usermodule.url.get_grade_info_v2");

    //获取扩展用户信息gradeinfo
    ConfigKey gradeInfoUrlV4 = new ConfigKey("listen.usermodule.url.get_grade_info_v4");

    //获取登陆用户的扩展信息
    ConfigKey loginExtendInfoUrlV2 = new ConfigKey("listen.usermodule.url.get_login_extend_info_v2");

    //获取登陆用户的标签
    ConfigKey userLabelUrl = new ConfigKey("listen.usermodule.url.get_user_label");

    //设备信息上报
    ConfigKey trackDeviceInfo = new ConfigKey("listen.track.device_info");

    ConfigKey trackStream = new ConfigKey("listen.track.stream");

    ConfigKey binderTimeData = new ConfigKey("listen.otherparam.bindertime_data");

    ConfigKey requestFo = new ConfigKey("listen.switchparam.requestfo");

    ConfigKey tmeBannerDialogInfo = new ConfigKey("listen.switchparam.tme_banner_dialoginfo");

    ConfigKey evvivoClick = new ConfigKey("listen.switchparam.hippyclick");

    ConfigKey lyricConfig = new ConfigKey("listen.switchparam.lyric_config");

    //config模块是否上报
    ConfigKey configReport = new ConfigKey("listen.switchparam.configreport");

    //线程监控配置
    ConfigKey threadMonitor = new ConfigKey("listen.switchparam.threadmonitor");

    //弱网监控相关配置
    ConfigKey weakNetInfo = new ConfigKey("listen.switchparam.weaknet_info");

    //可视化打点的上传地址
    ConfigKey visualTrackUrl = new ConfigKey("listen.statsmodule.url.visual_track");

    ConfigKey kgCollectJs = new ConfigKey("listen.statsmodule.js.kgcollect");

    ConfigKey kgCollectHttpsJs = new ConfigKey("listen.statsmodule.js.kgcollect_https");

    ConfigKey personalFmUploadLocalSongs = new ConfigKey("listen.otherparam.personal_fm_upload_local_songs");

    ConfigKey personalFmPassiveAction = new ConfigKey("listen.switchparam.persnfm_act_passive_action");

    ConfigKey personalFmReportProfile = new ConfigKey("listen.otherparam.personal_fm_report_profile");

    ConfigKey payV2MasterSwitch = new ConfigKey("listen.switchparam.pay_v2_master_switch");

    ConfigKey payV2LocalEncryptSongsPlay = new ConfigKey("listen.switchparam.pay_v2_local_encrypt_songs_play");

    //下拉下载按钮显示文案
    ConfigKey payV2DropdownDownloadBtnText = new ConfigKey("listen.switchparam.pay_v2_dropdown_donwload_btn_text");

    ConfigKey imgCodeExUrlV2 = new ConfigKey("listen.usermodule.url.get_img_code_ex_v2");

    //插件备份发布地址
    ConfigKey backupPluginUrl = new ConfigKey("listen.statsmodule.url.backup_plugin_url");

    //登录接口
    ConfigKey loginByPwdV9 = new ConfigKey("listen.usermodule.login.by_pwd_v9");

    //上传图片
    ConfigKey uploadImgUrl = new ConfigKey("listen.utilmodule.url.uploadimg");

    /**
     * The plain and _new lyric upload keys are separate entries, and both remain defined.
     */
    ConfigKey lyricMobileUploadUrl  = new ConfigKey("listen.lyricmodule.url.mobileupload");

    ConfigKey lyricMobileUploadNewUrl  = new ConfigKey("listen.lyricmodule.url.mobileupload_new");

    ConfigKey passRecommendArgs = new ConfigKey("listen.switchparam.pass_recommend_args");

    //短视频热门列表
    ConfigKey shortVideoHot = new ConfigKey("show.mv.shortvideo.hot");

    /**
     * These two keys use the kan first segment.
     */
    ConfigKey chooseStarRecommendList = new ConfigKey("kan.sv.url.choosestar_recommendlist");

    ConfigKey chooseStarReport = new ConfigKey("kan.sv.url.choosestar_report");

    //直播分时排行榜房间信息
    ConfigKey hourlyRankRoomInfo = new ConfigKey("show.rank.hourly.get_room_info");

    //短视频城市入口接口
    ConfigKey shortVideoCityEntry = new ConfigKey("show.mv.shortvideo.city_entry");

    //热门同框视频
    ConfigKey hotSyncVideo = new ConfigKey("ktv.video.url.get_hot_sync_video");
    //同框视频计数据
    ConfigKey hotSyncVideoCount = new ConfigKey("ktv.video.url.get_hot_sync_video_count");


    ConfigKey shortVideoFocusHasNew = new ConfigKey("show.mv.shortvideo.focus_has_new");

    ConfigKey shortVideoFocus = new ConfigKey("show.mv.shortvideo.focus");

    ConfigKey shortVideoTopicAudios = new ConfigKey("show.mv.shortvideo.topic_audios");

    ConfigKey shortVideoAudioFromUser = new ConfigKey("show.mv.shortvideo.audio_from_user");

    ConfigKey shortVideoAudioRecordPlay = new ConfigKey("show.mv.shortvideo.audio_record_play");

    ConfigKey shortVideoAudioPlay = new ConfigKey("show.mv.shortvideo.audio_play");

    ConfigKey shortVideoAudioHot = new ConfigKey("show.mv.shortvideo.audio_hot");

    ConfigKey shortVideoAudioGet = new ConfigKey("show.mv.shortvideo.audio_get");

    ConfigKey shortVideoUpload = new ConfigKey("show.mv.shortvideo.upload_video");

    ConfigKey shortVideoAudioAudition = new ConfigKey("show.mv.shortvideo.audio_audition");

    //短视频发布检查
    ConfigKey shortVideoPublishCheck = new ConfigKey("show.mv.shortvideo.publish_check");

    //配乐分类列表
    ConfigKey shortVideoAudioCatalogs = new ConfigKey("show.mv.shortvideo.audio_catalogs");

    ConfigKey shortVideoAudioCatalogList = new ConfigKey("show.mv.shortvideo.audio_catalog_list");

    ConfigKey shortVideoSingerCatalogs = new ConfigKey("show.mv.shortvideo.singer_catalogs");

    ConfigKey shortVideoSingerAudios = new ConfigKey("show.mv.shortvideo.singer_audios");

    ConfigKey shortVideoSingerCatalogList = new ConfigKey("show.mv.shortvideo.singer_catalog_list");

    //配乐搜索
    ConfigKey shortVideoAudioSearch = new ConfigKey("show.mv.shortvideo.audio_search");

    ConfigKey shortVideoRecordEntry = new ConfigKey("show.mv.shortvideo.record_entry");

    ConfigKey shortVideoSaveV2 = new ConfigKey("show.mv.shortvideo.save_v2");

    ConfigKey shortVideoDigest = new ConfigKey("show.mv.shortvideo.digest");

    ConfigKey shortVideoDownloadEngine = new ConfigKey("show.mv.shortvideo.download_engine");

    ConfigKey shortVideoDownloadEngineP2p = new ConfigKey("show.mv.shortvideo.download_engine_p2p");

    ConfigKey musicVideoHdPreviewEnabled = new ConfigKey("show.mv.shortvideo.enable_music_video_hd_prview");

    ConfigKey shortVideoFocusDynamic = new ConfigKey("show.mv.shortvideo.focus_dynamic");

    //申请视频认证
    ConfigKey certificationApply = new ConfigKey("show.mv.certification.apply");
    ConfigKey certificationQuery = new ConfigKey("show.mv.certification.query");

    /**
     * The common certification keys sit under show.common, apart from the show.mv certification
     * keys above. The middle key keeps mixed case in its final segment, unlike the lowercase keys
     * around it.
     */
    ConfigKey commonCertificationApply = new ConfigKey("show.common.certification.apply");
    ConfigKey commonCertificationZmyzBizNo = new ConfigKey("show.common.certification.getZMYZBizNo");
    ConfigKey commonCertificationNotifyStatus = new ConfigKey("show.common.certification.notify_status");

    ConfigKey shortVideoUserRecommend = new ConfigKey("show.mv.shortvideo.user_recommend");

    ConfigKey shortVideoFocusRemoveNew = new ConfigKey("show.mv.shortvideo.focus_remove_new");

    ConfigKey shortVideoFocusNewVideo = new ConfigKey("show.mv.shortvideo.focus_new_video");

    ConfigKey shortVideoFocusV2 = new ConfigKey("show.mv.shortvideo.focus_v2");

    ConfigKey shortVideoTextLink = new ConfigKey("show.mv.shortvideo.textlink");

    //点击短视频信息条跳转url
    ConfigKey shortVideoLink = new ConfigKey("show.mv.shortvideo.link");

    ConfigKey unbindByVerifyCodeUrl = new ConfigKey("listen.usermodule.url.unbind_by_verifycode");
    ConfigKey unbindOpenPlatIdByTokenUrl = new ConfigKey("listen.usermodule.url.unbind_openplatid_by_token");
    ConfigKey personalDataComplete = new ConfigKey("listen.switchparam.personal_data_complete");

    ConfigKey accountBindingHelp = new ConfigKey("listen.static.account.help_binding");

    //是否开启自动下载歌词
    ConfigKey autoDownloadLyrics = new ConfigKey("listen.sampleparam.auto_download_lyrics");

    ConfigKey songShareCount = new ConfigKey("listen.song.share_count");

    /**
     * The single and batch count keys differ only by the _batch suffix.
     */
    ConfigKey  shortVideoCountBySong= new ConfigKey("show.mv.shortvideo.count_bysong");
    ConfigKey  shortVideoCountBySongBatch= new ConfigKey("show.mv.shortvideo.count_bysong_batch");

    ConfigKey musicShareHonor = new ConfigKey("listen.switchparam.music_share_honor");

    ConfigKey songIndex = new ConfigKey("listen.switchparam.song_index");
    ConfigKey songMultiClose = new ConfigKey("listen.switchparam.song_multi_close");
    ConfigKey songBusiness = new ConfigKey("listen.switchparam.song_business");
    ConfigKey businessH5Url = new ConfigKey("listen.url.business_h5");

    ConfigKey songAuthPurchase = new ConfigKey("listen.switchparam.song_auth_purchase");
    ConfigKey musicianSongAuthH5Url = new ConfigKey("listen.url.musician_song_auth_h5");
    ConfigKey qiyindaSongAuthH5Url = new ConfigKey("listen.url.qiyinda_song_auth_h5");

    ConfigKey minpaiGiftNewStyle = new ConfigKey("listen.switchparam.minpai_gift_new_style");
    ConfigKey sceneAppWidget = new ConfigKey("listen.url.scene_app_widget");

    //播放页视频入口开关
    ConfigKey playPageShortVideoEntry = new ConfigKey("listen.switchparam.play_page_shortvideo_entry");

    ConfigKey playPageShortVideoCardEntry = new ConfigKey("listen.switchparam.play_page_shortvideo_card_entry");

    ConfigKey lyricUidKrcIdsUrl = new ConfigKey("listen.lyricmodule.url.get_uid_krc_ids");

    //歌词删除
    ConfigKey lyricDeleteUrl = new ConfigKey("listen.lyricmodule.url.del");

    ConfigKey userLyricCountUrl = new ConfigKey("listen.lyricmodule.url.get_user_lyric_cnt");

    ConfigKey lyricCorrectMiniAppConfig = new ConfigKey("listen.lyricmodule.correct_mini_app_config");

    //歌词纠错入口文案
    ConfigKey correctMiniAppTips = new ConfigKey("listen.switchparam.correct_mini_app_tips");

    //歌曲分享次数查询开关
    ConfigKey songShareTimesQuerySwitch = new ConfigKey("listen.song.share_times_query_switch");

    ConfigKey shareMissionTips = new ConfigKey("listen.switchparam.share_mission_tips");

    /**
     * These two keys start with shortvideo rather than with listen, show, ktv or kan. A search by
     * first segment for short video keys has to include both forms.
     */
    ConfigKey shortVideoUserFeedback = new ConfigKey("shortvideo.user.feedback");

    ConfigKey shortVideoUploadAppeal = new ConfigKey("shortvideo.user.video.upload.appeal");

    //当前客户端注册使用的Track
    ConfigKey trackerPidVersion = new ConfigKey("listen.storagemodule.tracker_pidversion");
    ConfigKey trackerPidVersionSecret = new ConfigKey("listen.storagemodule.tracker_pidversion_sercret");

    ConfigKey createSonglistEnabled = new ConfigKey("listen.switchparam.enable_create_songlist");
    // 是否开启播放实时上报
    ConfigKey rtReportPlayAct = new ConfigKey("listen.switchparam.rt_report_play_act");

    ConfigKey unicomKingGetUnikey = new ConfigKey("listen.unicommodule.king.get_unikey");
    ConfigKey unicomKingQueryMob = new ConfigKey("listen.unicommodule.king.qry_mob");
    ConfigKey unicomKingQuerySub = new ConfigKey("listen.unicommodule.king.qry_sub");
    ConfigKey unicomKcardNetAgentUrl= new ConfigKey("listen.unicommodule.url.kcardnetagent");

    ConfigKey unicomDirectAgentUrl = new ConfigKey("listen.unicommodule.url.directagent");

    ConfigKey unicomKingQuerySubV1 = new ConfigKey("listen.unicommodule.king.qry_sub_v1");

    //wifi拦截H5等待时间
    ConfigKey interceptH5WifiWaitTime = new ConfigKey("listen.fee.intercept_h5_wifi_wait_time");

    //流量拦截H5等待时间
    ConfigKey interceptH5MobileWaitTime = new ConfigKey("listen.fee.intercept_h5_mobile_wait_time");

    //vip H5等待时间
    ConfigKey vipH5WaitTime = new ConfigKey("listen.fee.vip_h5_wait_time");

    ConfigKey playerBannerGiftAnim = new ConfigKey("listen.switchparam.player_banner_gift_anim");

    //非曲库歌曲上报的Tracker的Pid
    ConfigKey zalroVexLibPid = new ConfigKey("listen.storagemodule.nonmusiclib_pid");
    //非曲库歌曲上报的Tracker中的TrackerKey
    ConfigKey zalroVexLibTrackerKey = new ConfigKey("listen.storagemodule.nonmusiclib_trackerKey");


    /**
     * Same layout as the non-music-library pair above: one key for the pid and one for the tracker
     * key.
     */
    ConfigKey caltaBexPid = new ConfigKey("listen.storagemodule.caltabex_pid");
    ConfigKey caltaBexTrackerKey = new ConfigKey("listen.storagemodule.caltabex_trackerkey");
    /**
     * Deprecated, so any code still reading this key compiles with a warning. The next key is the
     * _v2 form, which is a separate entry.
     */
    @Deprecated
    ConfigKey caltaBexTracker = new ConfigKey("listen.storagemodule.caltabex.tracker");
    ConfigKey caltaBexTrackerV2 = new ConfigKey("listen.storagemodule.caltabex.tracker_v2");
    ConfigKey caltaBexEnabled = new ConfigKey("listen.switchparam.enable_caltabex");
    ConfigKey caltaBexEntry = new ConfigKey("listen.sampleparam.caltabex_entry");

    //听云歌单添加歌曲
    ConfigKey cloudListAddFiles = new ConfigKey("listen.cloudlistmodule.music.add_files");
    //听云歌单添加歌曲V2
    ConfigKey cloudListAddFilesV2 = new ConfigKey("listen.cloudlistmodule.music.add_files_v2");
    //听云歌单添加收藏歌曲
    ConfigKey cloudListAddCollectionFiles = new ConfigKey("listen.cloudlistmodule.music.add_collection_files");
    //听云歌单删除歌曲
    ConfigKey cloudListDeleteFiles = new ConfigKey("listen.cloudlistmodule.music.del_files");
    //听云歌单版本
    ConfigKey cloudListVersion = new ConfigKey("listen.cloudlistmodule.music.get_version");
    //听云歌单 轻量级获取版本
    ConfigKey cloudListVersionLight = new ConfigKey("listen.cloudlistmodule.music.get_version_light");
    //听云歌单列表
    ConfigKey cloudListList = new ConfigKey("listen.cloudlistmodule.music.get_list");
    //听云上传权限信息
    ConfigKey cloudListBssAuth = new ConfigKey("listen.cloudlistmodule.bss.auth");
    //听云上传请求信息
    ConfigKey cloudListBssMultipartInitV2 = new ConfigKey("listen.cloudlistmodule.bss.multipart_init_v2");
    //听云上传请求信息
    ConfigKey cloudListBssMultipartInitV3 = new ConfigKey("listen.cloudlistmodule.bss.multipart_init_v3");
    /**
     * Unlike the cloud list keys around it, this one sits under otherparam rather than
     * cloudlistmodule.
     */
    ConfigKey caltaBexUploadType = new ConfigKey("listen.otherparam.caltabex_upload_type");
    //听云在线播放播放器配置
    ConfigKey caltaBexPlayInListenPart = new ConfigKey("listen.otherparam.caltabex_play_in_listen_part");
    //听云容量设置值
    ConfigKey caltaBexCapacitySize = new ConfigKey("listen.otherparam.caltabex_capacity_size");

    //上传听云使用正版曲库名单的开关
    ConfigKey uploadCaltaBexWhiteFpMatch = new ConfigKey("listen.switchparam.upload_caltabex_white_fpmatch");
    //听云状态查询
    ConfigKey caltaBexQueryStatus = new ConfigKey("listen.caltabex.query_status");
    //听云歌单同步开关查询
    ConfigKey caltaBexSyncPlaylistSwitch = new ConfigKey("listen.caltabex.sync_playlist_switch");
    //听云使用权限
    ConfigKey caltaBexCheckPrivilege = new ConfigKey("listen.caltabex.check_privilege");
    //听云添加歌曲
    ConfigKey caltaBexAddCloudMusic = new ConfigKey("listen.caltabex.add_cloud_music");
    //听云自动备份进度
    ConfigKey caltaBexAutobackupPercent = new ConfigKey("listen.caltabex.autobackup_percent");
    //青少年模式
    ConfigKey teenagerMode = new ConfigKey("listen.switchparam.teenager_mode");

    ConfigKey useNewFileExists = new ConfigKey("listen.switchparam.use_new_file_exits");
    //客户端信息收集地址
    ConfigKey clientInfoGather = new ConfigKey("listen.utilmodule.addr.client_info_gather");

    ConfigKey personalFmDoorPage = new ConfigKey("listen.otherparam.personal_fm_door_page");

    ConfigKey recommendSonglistUrl = new ConfigKey("listen.get.url.recommend_songlist");

    /**
     * Each of these vip page keys has an _ssr form and an _ssr_retry form further down, and each
     * form is its own entry.
     */
    ConfigKey vipHome = new ConfigKey("listen.static.vip.home");
    ConfigKey vipOpenMusicPackage = new ConfigKey("listen.static.vip.open_music_package");
    ConfigKey vipOpenSuperMusicPackage = new ConfigKey("listen.static.vip.open_super_music_package");
    ConfigKey vipOpenSvip = new ConfigKey("listen.static.vip.open_svip");

    ConfigKey vipOpenSsvip = new ConfigKey("listen.static.vip.open_ssvip");

    ConfigKey vipHomeUrlSsr = new ConfigKey("listen.static.vip.home_url_ssr");
    ConfigKey vipHomeUrlSsrRetry = new ConfigKey("listen.static.vip.home_url_ssr_retry");
    ConfigKey vipOpenUrlSsr = new ConfigKey("listen.static.vip.open_url_ssr");
    ConfigKey vipOpenUrlSsrRetry = new ConfigKey("listen.static.vip.open_url_ssr_retry");

    ConfigKey vipOpenMusicPackageSsr = new ConfigKey("listen.static.vip.open_music_package_ssr");
    ConfigKey vipOpenMusicPackageSsrRetry = new ConfigKey("listen.static.vip.open_music_package_ssr_retry");
    ConfigKey vipOpenSuperMusicPackageSsr = new ConfigKey("listen.static.vip.open_super_music_package_ssr");
    /**
     * This is the retry partner of the super music package key. It is named with smusic, not
     * super_music, in both the field and the string, so search for that form when tracing it.
     */
    ConfigKey vipOpenSmusicPackageSsrRetry = new ConfigKey("listen.static.vip.open_smusic_package_ssr_retry");

    ConfigKey vipOpenSsvipSsr = new ConfigKey("listen.static.vip.open_ssvip_ssr");
    ConfigKey vipOpenSsvipSsrRetry = new ConfigKey("listen.static.vip.open_ssvip_ssr_retry");

    //vip消息定时刷新关闭
    ConfigKey disableMsgVipRefresh = new ConfigKey("listen.switchparam.disable_msg_vip_refresh");

    //开启超级会员V2
    ConfigKey allowSsvipV2 = new ConfigKey("listen.switchparam.vip.allow_ssvip_v2");


    /**
     * A second group of listen.static.vip page keys. The strings differ from the similar keys
     * above (open_vip against open_svip, vip_home against home), so these are separate entries.
     */
    ConfigKey vipOpenVip = new ConfigKey("listen.static.vip.open_vip");
    ConfigKey vipHomePage = new ConfigKey("listen.static.vip.vip_home");
    ConfigKey vipVooSampling = new ConfigKey("listen.static.vip.vip_voo_sampling");
    ConfigKey vipYSvip = new ConfigKey("listen.static.vip.y_svip");

    ConfigKey vipPaySuccess = new ConfigKey("listen.static.vip.pay_success");
    ConfigKey vipNotPayOrder = new ConfigKey("listen.static.vip.not_pay_order");
    ConfigKey vipUpdate = new ConfigKey("listen.static.vip.update");
    ConfigKey vipUpdateMusic = new ConfigKey("listen.static.vip.update_music");

    // ---- merged from CommonConfigKeys.7.java ----

    /**
     * Every field in this interface is implicitly public, static and final, so each ConfigKey is
     * built once, when the interface is first initialized, and is then shared by every reader. The
     * string passed in is the only thing a constant carries. Renaming the Java field leaves the
     * setting it reads unchanged, while editing the string makes it read a different setting. Keep
     * each string distinct unless two constants are meant to name the same setting.
     */
    ConfigKey vipLiberty = new ConfigKey("listen.static.vip.liberty");


    /**
     * 升级超级VIP页面
     */
    ConfigKey upgradeSuperMusicPackage = new ConfigKey("listen.static.vip.upgrade_super_music_package");
    /**
     * 听歌时长页
     */
    ConfigKey vipListenTimeH5Url = new ConfigKey("listen.static.vip.listen_time_h5_url");
    /**
     * 等级权益页
     */
    ConfigKey vipGradeH5Url = new ConfigKey("listen.static.vip.grade_h5_url");
    /**
     * 等级权益页 v2
     */
    ConfigKey vipGradeH5UrlV2 = new ConfigKey("listen.static.vip.grade_h5_url_v2");


    /**
     * 数据采样开关（埋点）
     */
    ConfigKey erm = new ConfigKey("listen.sampleparam.erm");
    /**
     * "Special" counterpart of erm above. It is a separate name under the same sampleparam prefix,
     * so each key is read on its own and changing one leaves the other as it was.
     */
    ConfigKey ermSpecial = new ConfigKey("listen.sampleparam.erm_special");

    /**
     * 数据采样开关（页面耗时）
     */
    ConfigKey usetime = new ConfigKey("listen.sampleparam.usetime");
    /**
     * "Special" counterpart of usetime. It is read independently of the plain key, as with the
     * other _special sample keys.
     */
    ConfigKey usetimeSpecial = new ConfigKey("listen.sampleparam.usetime_special");

    /**
     * 数据采样开关（红色加载页）
     */
    ConfigKey redLoadingSpecial = new ConfigKey("listen.sampleparam.red_loading_special");
    /**
     * Plain counterpart of redLoadingSpecial above; in this pair the special key is declared
     * first. Declaration order in an interface does not affect how the names are looked up.
     */
    ConfigKey redLoading = new ConfigKey("listen.sampleparam.red_loading");

    /**
     * 数据采样开关（加载延迟）
     */
    ConfigKey loadingDelayComm = new ConfigKey("listen.sampleparam.loading_delay_comm");


    /**
     * 大王卡代理探测开关
     */
    ConfigKey kingProxyHealthCheck = new ConfigKey("listen.unicommodule.king.proxy_health_check");

    /**
     * HTTPS variant of kingProxyHealthCheck. It has its own name, so the HTTP and HTTPS checks can
     * be set independently.
     */
    ConfigKey kingProxyHealthCheckHttps = new ConfigKey("listen.unicommodule.king.proxy_health_check_https");

    /**
     * 大王卡 H5 免流开关
     */
    ConfigKey jalmeRexH5Free = new ConfigKey("listen.switchparam.king_card_h5_free");

    /**
     * H5 js prompt 开关
     */
    ConfigKey h5JsPrompt = new ConfigKey("listen.switchparam.h5_js_prompt");


    /**
     * 个人电台默认播放的机器人
     */
    ConfigKey personalFmDefaultRobot = new ConfigKey("listen.otherparam.personal_fm_default_robot");


    /**
     * 大王卡代理配置项
     */
    ConfigKey kingProxySetting = new ConfigKey("listen.unicommodule.king.proxy_setting");

    /**
     * 大王卡头部开关
     */
    ConfigKey jalmeRexHeader = new ConfigKey("listen.switchparam.king_card_header");

    /**
     * 拦截 https 单曲支付页
     */
    ConfigKey vipSinglePayHttps = new ConfigKey("listen.switchparam.vip_single_pay_https");

    /**
     * 拦截弹窗关闭单曲样式开关
     */
    ConfigKey interceptPopupCloseSingleV2 = new ConfigKey("listen.switchparam.intercept_popup_close_single_v2");

    /**
     * H5离线包开关
     */
    ConfigKey redSquareH5OfflinePlugin = new ConfigKey("listen.switchparam.red_square_h5_offline_plugin");

    /**
     * import_playlist_vip_tips 全局开关
     */
    ConfigKey showImportPlaylistVip = new ConfigKey("listen.switchparam.show_import_playlist_vip");

    /**
     * import_playlist_vip_tips
     */
    ConfigKey importPlaylistVipTips = new ConfigKey("listen.import_playlist_vip_tips");
    /**
     * import_playlist_vip_pop_tips
     */
    ConfigKey mineImportPlaylistVipPopTips = new ConfigKey("listen.mine.import_playlist_vip_pop_tips");

    /**
     * 播放页音乐人入口显示开关
     */
    ConfigKey playviewMusicianEnteranceShow = new ConfigKey("listen.switchparam.playview_musician_enteranceshow");


    /**
     * 全局消息轮询间隔
     */
    ConfigKey pullGlobalInterval = new ConfigKey("common.message.pull_global_interval");


    /**
     * 离线全局消息轮询间隔
     */
    ConfigKey outlinePullGlobalInterval = new ConfigKey("common.message.outline_pull_global_interval");


    /**
     * 显示消息中心
     */
    ConfigKey showMessageCenter = new ConfigKey("listen.switchparam.show_message_center");


    /**
     * msgpush连接开关
     */
    ConfigKey messagePushConnect = new ConfigKey("listen.switchparam.message_push_connect");


    /**
     * 消息中心 - 私聊发图
     */
    ConfigKey messageChatSendPic = new ConfigKey("listen.switchparam.message_chat_send_pic");


    /**
     * 拦截弹窗特权图片地址
     */
    ConfigKey interceptPopupPrivilegeImg = new ConfigKey("listen.otherparam.intercept_popup_privilege_img");

    /**
     * K卡代理配置 v2
     */
    ConfigKey kcardProxySettingV2 = new ConfigKey("listen.unicommodule.kcard.proxy_setting_v2");

    /**
     * 红色加载页请求上报
     */
    ConfigKey redLoadingReportRequest = new ConfigKey("listen.otherparam.red_loading_report_request");


    /**
     * 应用升级间隔限制
     */
    ConfigKey appUpdateInterval = new ConfigKey("listen.otherparam.app_update_interval");

    /**
     * 本地歌曲错误开关
     */
    ConfigKey localMusicError = new ConfigKey("listen.switchparam_local_music_error");

    /**
     * 疗愈音乐绕耳声配置
     */
    ConfigKey healingMusicSoundRotateAround = new ConfigKey("listen.otherparam.healingmusic_soundrotatearround");

    /**
     * 疗愈音乐binauralbeats音浪配置
     */
    ConfigKey healingMusicBinauralBeats = new ConfigKey("listen.otherparam.healingmusic_binauralbeats");

    /**
     * 疗愈音乐恢复播放队列开关
     */
    ConfigKey healingMusicRecoverPlayqueue = new ConfigKey("listen.switchparam.healingmusic_recover_playqueue");

    /**
     * 获取当前歌曲对应疗愈音的接口地址
     */
    ConfigKey healingMusicGetHealSoundUrl = new ConfigKey("listen.otherparam.healingmusic_gethealsound_url");

    /**
     * 小视频：轮播
     */
    ConfigKey shortvideoCarousel = new ConfigKey("show.mv.shortvideo.carousel");

    /**
     * This key and the next use the "show." prefix instead of "listen.", so they belong to a
     * separate top-level namespace from most keys here.
     */
    ConfigKey liveMoStar = new ConfigKey("show.live.mo.star");
    ConfigKey shortvideoCool = new ConfigKey("show.mv.shortvideo.cool");

    /**
     * The only key here under the "thresholdparam" group.
     */
    ConfigKey newsongUserThreshold = new ConfigKey("listen.thresholdparam.newsong_user");

    /**
     * Switch key; its name shares the "newsong" stem with newsongUserThreshold above but is a
     * separate setting.
     */
    ConfigKey newsongEncoding = new ConfigKey("listen.switchparam.newsong_encoding");

    /**
     * A musicstore URL key, grouped by its "listen.musicstore.url." prefix.
     */
    ConfigKey listPayAudios = new ConfigKey("listen.musicstore.url.list_pay_audios");

    /*
     * 乐库推荐vip音源开关
     */
    ConfigKey yuekuRecommendVipMusic = new ConfigKey("listen.switchparam.yueku_recommend_vip_music");

    /**
     * A switchparam key sharing the "newsong" stem with the two keys above.
     */
    ConfigKey newSongShowUnexposure = new ConfigKey("listen.switchparam.new_song_show_unexposure");

    /**
     * 接口监控采样开关
     */
    ConfigKey interfaceMonitor = new ConfigKey("listen.sampleparam.interface_monitor");
    /**
     * "Special" counterpart of interfaceMonitor, following the same pairing as the other
     * sampleparam keys.
     */
    ConfigKey interfaceMonitorSpecial = new ConfigKey("listen.sampleparam.interface_monitor_special");

    /**
     * 收集用户基本信息、身份证
     */
    ConfigKey getVerifyInfo = new ConfigKey("listen.usermodule.verifycode.get_verify_info");

    /**
     * 用户信息&证件 验证
     */
    ConfigKey verifyUserInfo = new ConfigKey("listen.usermodule.verifycode.verify_user_info");

    /**
     * 获取人脸验证信息
     */
    ConfigKey getFaceInfoApp = new ConfigKey("listen.usermodule.verifycode.get_face_info_app");

    /**
     * 验证人脸信息
     */
    ConfigKey verifyFaceInfoApp = new ConfigKey("listen.usermodule.verifycode.verify_face_info_app");

    /**
     * 手机号验证码校验
     */
    ConfigKey checkMobileCode = new ConfigKey("listen.usermodule.verifycode.check_mobile_code");

    /**
     * 绑定第三方平台
     */
    ConfigKey bindOpenplat = new ConfigKey("listen.usermodule.verifycode.bind_openplat");


    /**
     * 滑块验证
     */
    ConfigKey verifySlide = new ConfigKey("listen.usermodule.static.verify_slide");

    /**
     * 检验手机号绑定关系
     */
    ConfigKey checkMobileBind = new ConfigKey("listen.usermodule.info.check_mobile_bind");

    /**
     * 检验mid
     */
    ConfigKey checkMid = new ConfigKey("listen.usermodule.info.check_mid");


    /**
     * 智能匹配修改歌名开关
     */
    ConfigKey smartMatchChangeName = new ConfigKey("listen.switchparam.smart_match_change_name");

    /**
     * 删除本地歌曲文件开关
     */
    ConfigKey deleteLocalMusicFile = new ConfigKey("listen.switchparam.delete_local_music_file");

    /**
     * viper hifi 页面地址
     */
    ConfigKey viperHifi = new ConfigKey("listen.static.url.viper_hifi");

    /**
     * 专辑勋章列表
     */
    ConfigKey albumMedalList = new ConfigKey("listen.static.user.album_medal_list");

    /**
     * 勋章首页
     */
    ConfigKey albumMedalIndex = new ConfigKey("listen.static.user.album_medal_index");

    /**
     * 是否显示粉丝徽章
     */
    ConfigKey showFanBadge = new ConfigKey("listen.switchparam.show_fan_badge");

    /**
     * 扫码 api 域名
     */
    ConfigKey scanApiDomain = new ConfigKey("listen.utilmodule.scan.api_domain");

    /**
     * 扫码 api 域名（浏览器）
     */
    ConfigKey scanApiDomainBrowser = new ConfigKey("listen.utilmodule.scan.api_domain_browser");

    /**
     * 小米机型自动隐藏锁屏开关
     */
    ConfigKey miAutoHideLockScreen = new ConfigKey("listen.switchparam.mi_auto_hide_lock_screen");

    /**
     * 无权限时是否可以拉起锁屏界面
     */
    ConfigKey withoutPermissionLockScreen = new ConfigKey("listen.switchparam.without_permission_lock_screen");

    /**
     * 首页推荐
     */
    ConfigKey homeRecommend = new ConfigKey("listen.specialmodule.home.recommend");


    /**
     * ieg恢复弹窗次数
     */
    ConfigKey iegResumeDialogTimes = new ConfigKey("listen.otherparam.ieg.resume_dialog_times");


    /**
     * 每日推荐举报
     */
    ConfigKey everydaySongReport = new ConfigKey("listen.recommendmodule.url.everyday_song_report");


    /**
     * 播放页气泡样式开关
     */
    ConfigKey playPageBubbleStyle = new ConfigKey("listen.switchparam.play_page_bubble_style");


    /**
     * MeeT 页地址
     */
    ConfigKey meetIndex = new ConfigKey("listen.static.meet.index");


    /**
     * sql执行正常结束采样开关
     */
    ConfigKey sqlExecNormal = new ConfigKey("listen.sampleparam.sql_exec_normal");

    /**
     * sql执行异常结束采样开关
     */
    ConfigKey sqlExecException = new ConfigKey("listen.sampleparam.sql_exec_exception");

    /**
     * sql执行耗时采样开关
     */
    ConfigKey sqlExecPerformance = new ConfigKey("listen.sampleparam.sql_exec_performance");


    /**
     * 实时 主数据库sql上传开关
     */
    ConfigKey realtimeUploadMainSqlV2 = new ConfigKey("realtime.listen.switchparam.upload_main_sql_v2");

    /**
     * 主数据库sql采样上传开关
     */
    ConfigKey samplerUploadMainSql = new ConfigKey("listen.switchparam.sampler_upload_main_sql");

    /**
     * 实时 sql死循环检测开关
     */
    ConfigKey realtimeSqlLoopDetector = new ConfigKey("realtime.listen.switchparam.sql_loop_detector");
    /**
     * sql死循环检测配置
     */
    ConfigKey sqlLoopDetector = new ConfigKey("listen.otherparam.sql_loop_detector");


    /**
     * 电台 推歌列表
     */
    ConfigKey radioSongRecommend = new ConfigKey("listen.radiomodule.url.song_recommend");


    /**
     * UGC 作品管理入口开关
     */
    ConfigKey ugcOpusManageEntry = new ConfigKey("listen.switchparam.ugc_opus_manage_entry");


    /**
     * 禁用自定义DB开关
     */
    ConfigKey disableCustomDb = new ConfigKey("listen.switchparam.disable_custom_db");


    /**
     * 开启WAL写入模式开关
     */
    ConfigKey enableWalMode = new ConfigKey("listen.switchparam.enable_wal_mode");

    /**
     * 我的云歌单猜你喜欢采样开关
     */
    ConfigKey myCloudlistDradeRex = new ConfigKey("listen.sampleparam.my_cloudlist_guess_you_like");

    /**
     * 音乐人页
     */
    ConfigKey yinyueren = new ConfigKey("listen.usermodule.static.yinyueren");

    /**
     * 音乐人入口
     */
    ConfigKey yinyuerenEnter = new ConfigKey("listen.static.yinyueren.enter");


    /**
     * 我的云歌单猜你喜欢文案
     */
    ConfigKey myCloudlistDradeRexText = new ConfigKey("listen.otherparam.my_cloudlist_guess_you_like_text");

    /**
     * Share-module URL key. The last segment of the name is a single letter; keep it exactly as
     * written.
     */
    ConfigKey shareT = new ConfigKey("listen.sharemodule.url.t");

    /**
     * 播放页-相似歌列表每页歌曲条数
     */
    ConfigKey playPageSimilarSongPagesize = new ConfigKey("listen.otherparam.play_page_similar_song_pagesize");

    /**
     * 播放页-相似歌侧边栏入口开关
     */
    ConfigKey playPageSimilarSongSidebarShow = new ConfigKey("listen.switchparam.play_page_similar_song_sidebar_show");


    /**
     * 猜你喜欢弹出调查问卷次数
     */
    ConfigKey dradeRexAlertSurveyNum = new ConfigKey("listen.otherparam.draderex_alert_survey_num");


    /**
     * This name mixes a hyphen into an otherwise underscore-separated segment. The constant
     * carries exactly this text, so keep it character for character; normalising it to underscores
     * would produce a different name.
     */
    ConfigKey lyricAnOnBoard = new ConfigKey("listen.switchparam.lyric_an_on-board");


    /**
     * 本地专辑信息校验开关
     */
    ConfigKey localAlbumInfoVerify = new ConfigKey("listen.switchparam.local_album_info_verify");

    /**
     * 在线版push连接失败后重连的次数
     */
    ConfigKey onlinePushConnectRetryTimes = new ConfigKey("listen.otherparam.online_push_connect_retry_times");

    /**
     * 在线版push连接超时时间
     */
    ConfigKey onlinePushConnectTimeout = new ConfigKey("listen.otherparam.online_push_connect_timeout");


    /**
     * 开屏广告联盟SDK用户后缀
     */
    ConfigKey unisdkUserSuffix = new ConfigKey("listen.admodule.splash.unisdk_user_suffix");


    /**
     * 开屏广告实验id列表
     */
    @Deprecated
    ConfigKey splashExpidlist = new ConfigKey("listen.admodule.splash.expidlist");

    /**
     * 仅ipv6开关
     */
    ConfigKey eventOnlyIpv6 = new ConfigKey("listen.switchparam.event_only_ipv6");

    /**
     * 3D环绕声开关
     */
    ConfigKey spatialAudio = new ConfigKey("listen.switchparam.spatial_audio");

    /**
     * 华为机型3D环绕声开关
     */
    ConfigKey huaweiSpatialAudio = new ConfigKey("listen.switchparam.huawei_spatial_audio");

    /**
     * 3D环绕声机型音量适配
     */
    ConfigKey spatialAudioAdjustVolumes = new ConfigKey("listen.otherparam.spatial_audio_adjust_volumes");

    /**
     * 3D环绕声支持机型
     */
    ConfigKey spatialAudioSupportModel = new ConfigKey("listen.otherparam.spatial_audio_support_model");

    /**
     * 3D环绕声V2支持机型
     */
    ConfigKey spatialAudioSupportModelV2 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v2");

    /**
    * 3D环绕声V3支持机型
    */
    ConfigKey spatialAudioSupportModelV3 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v3");

    /**
    * 3D环绕声V4支持机型
    */
    ConfigKey spatialAudioSupportModelV4 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v4");

    /**
     * 3D环绕声V5支持机型
     */
    ConfigKey spatialAudioSupportModelV5 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v5");

    /**
     * 3D环绕声音量适配
     */
    ConfigKey spatialAudioVolumeRatios = new ConfigKey("listen.otherparam.spatial_audio_volume_ratios");


    /**
     * 3D环绕声V3音量适配
     */
    ConfigKey spatialAudioVolumeRatiosV3 = new ConfigKey("listen.otherparam.spatial_audio_volume_ratios_v3");

    /**
     * 3D环绕声V5音量适配
     */
    ConfigKey spatialAudioVolumeRatiosV5 = new ConfigKey("listen.otherparam.spatial_audio.volume_ratios_v5");

    /**
     * 3D环绕声强制支持的华为机型、OPPO机型，支持的厂商，及强制机型的六声道音量（SpatialAudioManager）
     */
    ConfigKey SPATIAL_AUDIO_FORCE_HUAWEI_MODELS = new ConfigKey("listen.otherparam.spatial_audio_force_huawei_models");
    ConfigKey SPATIAL_AUDIO_FORCE_OPPO_MODELS = new ConfigKey("listen.otherparam.spatial_audio_force_oppo_models");
    ConfigKey SPATIAL_AUDIO_MANUFACTURERS = new ConfigKey("listen.otherparam.spatial_audio_manufacturers");
    ConfigKey SPATIAL_AUDIO_FORCE_MODEL_VOLUME = new ConfigKey("listen.otherparam.spatial_audio_force_model_volume");

    /**
     * 识曲榜单ID
     */
    ConfigKey shiquRankId = new ConfigKey("listen.otherparam.shiqu_rank_id");


    /**
     * 耳机麦克风录音开关
     */
    ConfigKey headsetMicRecord = new ConfigKey("listen.switchparam.headset_mic_record");



    /**
     * plugins是否兼容arm分包功能
     */
    ConfigKey pluginsSupportArmSubcontract = new ConfigKey("listen.switchparam.plugins_support_arm_subcontract");


    /**
     * 存储管理-其他数据开关
     */
    ConfigKey eventOpenStorageManageOtherData = new ConfigKey("listen.switchparam.event_open_storage_manage_other_data");


    /**
     * 游戏页地址
     */
    ConfigKey gameclientHomepage = new ConfigKey("listen.static.gameclient.homepage");


    /**
     * 相似歌曲浮层天数
     */
    ConfigKey similarSongsFloatingDays = new ConfigKey("listen.otherparam.similar_songs_floating_days");
    /**
     * 上报曝光
     */
    ConfigKey exposureUpload = new ConfigKey("listen.utilmodule.filter.exposureupload");


    /**
     * 支付v3引导tips开关
     */
    ConfigKey payV3ShowGuideTips = new ConfigKey("listen.switchparam.pay_v3_show_guide_tips");

    /**
     * 播放条仅显示vip开关
     */
    ConfigKey showVipOnlyPlayBar = new ConfigKey("listen.switchparam.show_vip_only_play_bar");


    /**
     * vip_config 接口
     */
    ConfigKey getVipConfig = new ConfigKey("listen.vipmodule.user.get_vip_config");

    /**
     * vip_config_v2 接口
     */
    ConfigKey getVipConfigV2 = new ConfigKey("listen.vipmodule.user.get_vip_config_v2");


    /**
     * hevc 模式配置
     */
    ConfigKey confHevcMode = new ConfigKey("show.mv.shortvideo.conf_hevc_mode");

    /**
     * hevc 黑名单
     */
    ConfigKey hevcBlacklist = new ConfigKey("show.mv.shortvideo.hevc_blacklist");


    /**
     * This key and albumAudioV4 below are two separate names under the same album_audio prefix.
     * Adding or removing one does not redirect readers of the other.
     */
    ConfigKey albumAudioV3 = new ConfigKey("listen.albummodule.album_audio.audio_v3");

    /**
     * V4 sibling of albumAudioV3. Both constants stay declared side by side.
     */
    ConfigKey albumAudioV4 = new ConfigKey("listen.albummodule.album_audio.audio_v4");


    /**
     * First of the vipmodule.coupon keys; couponMy, couponMyV2 and couponReceive share the same
     * prefix.
     */
    ConfigKey couponTasks = new ConfigKey("listen.vipmodule.coupon.tasks");

    /**
     * 电信代理host
     */
    ConfigKey telecomProxyHost = new ConfigKey("listen.telecom.proxy.host");


    /**
     * Coupon key; couponMyV2 below uses a separate name, so both can be set at once.
     */
    ConfigKey couponMy = new ConfigKey("listen.vipmodule.coupon.my");

    /**
     * V2 sibling of couponMy, declared alongside it.
     */
    ConfigKey couponMyV2 = new ConfigKey("listen.vipmodule.coupon.my_v2");

    /**
     * 任务系统采样数
     */
    ConfigKey openTaskSysSampleNum = new ConfigKey("listen.switchparam.open_task_sys_sample_num");

    /**
     * Coupon key under the same vipmodule.coupon prefix as couponTasks and couponMy.
     */
    ConfigKey couponReceive = new ConfigKey("listen.vipmodule.coupon.receive");


    /**
     * Static-page key under "listen.static.task.".
     */
    ConfigKey auditionHelp = new ConfigKey("listen.static.task.audition_help");

    /**
     * Static-page key under "listen.static.h5.".
     */
    ConfigKey userTaskH5 = new ConfigKey("listen.static.h5.user_task");


    /**
     * The version segment "v4" sits inside the name itself, so moving to another version means
     * using a different string.
     */
    ConfigKey welbeRexTracker = new ConfigKey("listen.welberex.url.v4.follow_listen_tracker");


    /**
     * V3 of the storage tracker URL; storageTrackerV5 below is a separate name, and both are
     * declared.
     */
    ConfigKey storageTrackerV3 = new ConfigKey("listen.storagemodule.tracker.url_v3");
    /**
     * 列表跟踪上报
     */
    ConfigKey storageTrackerV5 = new ConfigKey("listen.storagemodule.tracker.url_v5");

    /**
     * Tracker URL key under the "listen.url." prefix, not a module prefix.
     */
    ConfigKey usertoneMusicTracker = new ConfigKey("listen.url.aik.usertone_music_tracker");

    /**
     * URL key under the "trackerlongau" group.
     */
    ConfigKey longauUrl = new ConfigKey("listen.trackerlongau.url.longau_url");


    /**
     * Static-page key under "listen.static.lbook.".
     */
    ConfigKey vipcenterH5Url = new ConfigKey("listen.static.lbook.vipcenter_h5_url");
    /**
     * 长音频播放出错确认开关
     */
    ConfigKey evbevikPlayerrConfirm = new ConfigKey("listen.switchparam.evbevik_playerr_confirm");

    /**
     * 播放页更多侧边栏显示开关
     */
    ConfigKey playpageMoreSidebarShow = new ConfigKey("listen.switchparam.playpage_more_sidebar_show");


    /**
     * 电信代理port
     */
    ConfigKey telecomProxyPort = new ConfigKey("listen.telecom.proxy.port");


    /**
     * Paired with getNewRelation below, which uses a different name under the same encounter
     * group. The two are read independently.
     */
    ConfigKey getRelation = new ConfigKey("listen.utilmodule.encounter.get_relation");

    /**
     * 遇见新版接口
     */
    ConfigKey getNewRelation = new ConfigKey("listen.utilmodule.encounter.new_get_relation");

    /**
     * 遇见快捷回复列表
     */
    ConfigKey getQuickReplyList = new ConfigKey("listen.utilmodule.encounter.get_quick_reply_list");

    /**
     * 新版消息回复接口
     */
    ConfigKey newReplyList = new ConfigKey("listen.utilmodule.encounter_new_reply_list");

    /**
     * 歌单封面标签开关
     */
    ConfigKey specialCoverTag = new ConfigKey("listen.switchparam.special_cover_tag");

    /**
     * vip红包开关
     */
    ConfigKey vipRedpacket = new ConfigKey("listen.switchparam.vip_redpacket");


    /**
     * Static-page key; the vipRedpacket switch above is a separate setting.
     */
    ConfigKey redpacketIndex = new ConfigKey("listen.static.redpacket.index");


    /**
     * 启用分享任务
     */
    ConfigKey shareMission = new ConfigKey("listen.switchparam.share_mission");


    /**
     * 分享打卡
     */
    ConfigKey shareMissionSign = new ConfigKey("listen.sharemodule.url.share_mission_sign");


    /**
     * Share-module URL key in the share-mission group with shareMission and shareMissionSign.
     */
    ConfigKey shareMissionDaylog = new ConfigKey("listen.sharemodule.url.share_mission_daylog");

    /**
     * Unlike the neighbouring share-mission keys, this name has no ".url." segment between the
     * module and the item. Adding one for symmetry would change the name this constant carries.
     */
    ConfigKey shareMissionDialogReward = new ConfigKey("listen.sharemodule.share_mission_dialog_reward");


    /**
     * 分享链接URL跟踪参数
     */
    ConfigKey shareListenTracker = new ConfigKey("listen.sharemodule.url.share_listen_tracker");

    /**
     * 获取用户跟踪参数
     */
    ConfigKey getUserTracker = new ConfigKey("listen.sharemodule.url.get_user_tracker");

    /**
     * 分享配置接口
     */
    ConfigKey shareConfig = new ConfigKey("listen.sharemodule.url.share_config");

    /**
     * 微信分享背景接口
     */
    ConfigKey shareWxBg = new ConfigKey("listen.sharemodule.url.share_wx_bg");

    /**
     * 微信分享签名接口
     */
    ConfigKey shareWxSign = new ConfigKey("listen.sharemodule.url.share_wx_sign");

    /**
     * 微信分享歌曲检验
     */
    ConfigKey checkWxAudio = new ConfigKey("listen.sharemodule.url.check_wx_audio");

    /**
     * 分享额外信息
     */
    ConfigKey shareCommonInfo = new ConfigKey("listen.sharemodule.url.share_common_info");

    /**
     * This key and the next sit under "listen.switchparam.url." rather than under a ".url." module
     * prefix like the share keys around them. Group them by their strings, not by where they
     * appear in this file.
     */
    ConfigKey getCityData = new ConfigKey("listen.switchparam.url.get_city_data");

    /**
     * Second key under "listen.switchparam.url.", alongside getCityData.
     */
    ConfigKey getTmeBanner = new ConfigKey("listen.switchparam.url.get_tme_banner");

    /**
     * 分享里程碑
     */
    ConfigKey shareMelistone = new ConfigKey("listen.sharemodule.url.share_melistone");

    /**
     * 分享有礼
     */
    ConfigKey shareListen = new ConfigKey("listen.switchparam.share_listen");

    /**
     * 分享有礼-播放器
     */
    ConfigKey playerShareListen = new ConfigKey("listen.switchparam.player.share_listen");

    /**
     * Kept under "otherparam"; musicVideoHotfixPercent and musicVideoNeedId below share the
     * music_video stem but are separate names.
     */
    ConfigKey musicVideoPercent = new ConfigKey("listen.otherparam.music_video_percent");

    /**
     * Another percent-named otherparam key. This file does not set how its value is interpreted.
     */
    ConfigKey wechatSdkLaunchPercent = new ConfigKey("listen.otherparam.wechat_sdk_launch_percent");

    /**
     * 分享手机厂商黑名单
     */
    ConfigKey shareManufacturerBlacklist = new ConfigKey("listen.otherparam.share_manufacturer_blacklist");

    /**
     * Separate from musicVideoPercent, so each of the two percent keys is set on its own.
     */
    ConfigKey musicVideoHotfixPercent = new ConfigKey("listen.otherparam.music_video_hotfix_percent");

    /**
     * Third music_video key under otherparam.
     */
    ConfigKey musicVideoNeedId = new ConfigKey("listen.otherparam.music_video_need_id");

    /**
     * Switch key under "listen.switchparam.".
     */
    ConfigKey enterGame = new ConfigKey("listen.switchparam.enter_game");


    /**
     * 设置恢复出厂设置
     */
    ConfigKey moreSetRecovery = new ConfigKey("listen.switchparam.more_set_recovery");

    /**
     * 播放条恢复动画效果
     */
    ConfigKey playerbarResumeAnim = new ConfigKey("listen.switchparam.playerbar_resume_anim");

    /**
     * 音乐push提示开关
     */
    ConfigKey listenSwitchMusicPushTag = new ConfigKey("listen.switchparam.listen_switch_music_push_tag");

    /**
     * 播放页，制作相册入口
     */
    ConfigKey lyricMusicAlbumEntry = new ConfigKey("listen.switchparam.lyric_music_album_entry");

    /**
     * 播放页，制作相册入口2
     */
    ConfigKey lyricAlbum2Entry = new ConfigKey("listen.switchparam.lyric_album_2_entry");

    /**
     * 制作相册图片尺寸
     */
    ConfigKey musicphotoImgSize = new ConfigKey("listen.musicphoto.img_size");

    /**
     * mv分享 图
     */
    ConfigKey listPicSpecial = new ConfigKey("listen.mvmodule.share.list_pic_special");


    /**
     * mv分享-默认资源
     */
    ConfigKey resourceDefault = new ConfigKey("listen.mvmodule.share.resource_default");


    /**
     * mv分享-默认资源（外部）
     */
    ConfigKey resourceDefaultOut = new ConfigKey("listen.mvmodule.share.resource_default_out");

    /**
     * mv分享-资源配置（内部）
     */
    ConfigKey resourceConfigIn = new ConfigKey("listen.mvmodule.share.resource_config_in");

    /**
     * mv分享-视频保存
     */
    ConfigKey videoSave = new ConfigKey("listen.mvmodule.share.video_save");

    /**
     * mv分享-视频保存（新）
     */
    ConfigKey videoSaveNew = new ConfigKey("listen.mvmodule.share.video_save_new");

    /**
     * mv分享 滤镜图
     */
    ConfigKey listPicFilter = new ConfigKey("listen.mvmodule.share.list_pic_filter");

    /**
     * mv分享 闪光图
     */
    ConfigKey listPicFlash = new ConfigKey("listen.mvmodule.share.list_pic_flash");

    /**
     * mv分享 点赞图
     */
    ConfigKey approveImg = new ConfigKey("listen.mvmodule.share.approve_img");

    /**
     * 发表feed
     */
    ConfigKey ufeedsPublish = new ConfigKey("listen.musichub.ufeeds.publish");


    /**
     * 制作相册图配乐接口
     */
    ConfigKey imageBgm = new ConfigKey("listen.musicphoto.url.image_bgm");

    /**
     * 推荐歌曲
     */
    ConfigKey musicphotoSongRecommend = new ConfigKey("listen.musicphoto.url.song_recommend");

    /**
     * 歌曲标签列表
     */
    ConfigKey songTaglist = new ConfigKey("listen.musicphoto.url.song_taglist");

    /**
     * 和该歌曲tag相关的歌曲列表
     */
    ConfigKey songList = new ConfigKey("listen.musicphoto.url.song_list");

    /**
     * 素材信息列表
     */
    ConfigKey materialInfoList = new ConfigKey("listen.musicphoto.url.material_info_list");

    /**
     * 文章信息接口
     */
    ConfigKey articleInfo = new ConfigKey("listen.musicphoto.url.article_info");

    /**
     * 标签列表
     */
    ConfigKey tagList = new ConfigKey("listen.musicphoto.url.tag_list");

    /**
     * 推荐列表接口
     */
    ConfigKey articleRecommend = new ConfigKey("listen.musicphoto.url.article_recommend");

    /**
     * 幻灯片-推荐列表
     */
    ConfigKey articleSlideRecommend = new ConfigKey("listen.musicphoto.url.article_slide_recommend");

    /**
     * 删除文章
     */
    ConfigKey articleDelete = new ConfigKey("listen.musicphoto.url.article_delete");

    /**
     * 保存文章
     */
    ConfigKey articleSave = new ConfigKey("listen.musicphoto.url.article_save");

    /**
     * 点赞接口
     */
    ConfigKey articleLike = new ConfigKey("listen.musicphoto.url.article_like");

    /**
     * 关注接口
     */
    ConfigKey articleFollow = new ConfigKey("listen.musicphoto.url.article_follow");

    /**
     * 关注接口 v2
     */
    ConfigKey articleFollowV2 = new ConfigKey("listen.musicphoto.url.article_follow_v2");


    /**
     * 文章状态
     */
    ConfigKey articleStatus = new ConfigKey("listen.musicphoto.url.article_status");

    /**
     * 我的制作相册
     */
    ConfigKey articleMine = new ConfigKey("listen.musicphoto.url.article_mine");

    /**
     * 客态制作相册
     */
    ConfigKey articleGuest = new ConfigKey("listen.musicphoto.url.article_guest");
    /**
     * 制作相册统计接口
     */
    ConfigKey articleStatistics = new ConfigKey("listen.musicphoto.url.article_statistics");

    /**
     * 检测运营活动是否有效
     */
    ConfigKey checkActivityIsActive = new ConfigKey("listen.musicphoto.url.check_activity_is_active");


    /**
     * 文章列表
     */
    ConfigKey articleList = new ConfigKey("listen.musicphoto.url.article_list");

    /**
     * 文章地址
     */
    ConfigKey articleAddress = new ConfigKey("listen.musicphoto.url.article_address");

    /**
     * 文章歌曲
     */
    ConfigKey articleSong = new ConfigKey("listen.musicphoto.url.article_song");

    /**
     * 文章话题
     */
    ConfigKey articleTopic = new ConfigKey("listen.musicphoto.url.article_topic");


    /**
     * 话题标签
     */
    ConfigKey topicTag = new ConfigKey("listen.musicphoto.url.topic_tag");

    /**
     * 话题推荐
     */
    ConfigKey topicRecommend = new ConfigKey("listen.musicphoto.url.topic_recommend");

    /**
     * tab 推荐
     */
    ConfigKey tabRecommend = new ConfigKey("listen.musicphoto.url.tab_recommend");

    /**
     * 信息流推荐
     */
    ConfigKey flowRecommend = new ConfigKey("listen.musicphoto.url.flow_recommend");

    /**
     * 歌手话题
     */
    ConfigKey singerTopic = new ConfigKey("listen.musicphoto.url.singer_topic");


    /**
     * 话题详情
     */
    ConfigKey topicInfo = new ConfigKey("listen.musicphoto.url.topic_info");


    /**
     * 关注话题
     */
    ConfigKey topicFollow = new ConfigKey("listen.musicphoto.url.topic_follow");

    /**
     * 关注的话题列表
     */
    ConfigKey topicFollowList = new ConfigKey("listen.musicphoto.url.topic_follow_list");


    /**
     * 关键字推荐
     */
    ConfigKey keywordRecommend = new ConfigKey("listen.musicphoto.url.keyword_recommend");

    /**
     * 制作相册，根据歌曲推荐
     */
    ConfigKey recommendForSong = new ConfigKey("listen.musicphoto.url.recommend_for_song");

    /**
     * 制作相册，相似歌曲接口
     */
    ConfigKey similarSong = new ConfigKey("listen.musicphoto.url.similar_song");

    /**
     * 制作相册，歌曲相关
     */
    ConfigKey songRelate = new ConfigKey("listen.musicphoto.url.song_relate");

    /**
     * 分享链接
     */
    ConfigKey shareLink = new ConfigKey("listen.musicphoto.url.share_link");


    /**
     * 杂志信息
     */
    ConfigKey magazineInfo = new ConfigKey("listen.musicmagazine.url.info");

    /**
     * 杂志收藏
     */
    ConfigKey magazineCollect = new ConfigKey("listen.musicmagazine.url.collect");

    /**
     * 杂志推荐列表
     */
    ConfigKey magazineRecommend = new ConfigKey("listen.musicmagazine.url.recommend");

    /**
     * 我的收藏列表
     */
    ConfigKey magazineMycollection = new ConfigKey("listen.musicmagazine.url.mycollection");

    // ---- merged from CommonConfigKeys.8.java ----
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
    /** Last digits of the user ids that pay through the new Alipay SDK (VipH5Helper), e.g. "357". */
    ConfigKey alipayNewSdkUserTails = new ConfigKey("listen.switchparam.alipay_new_sdk_user_tails");
    /** App id the VIP H5 pages are told; a missing or non-numeric value keeps the default app id. */
    ConfigKey h5AppId = new ConfigKey("listen.otherparam.h5_app_id");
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
    /** Mini-bar fix switch of the group pages; 1 (and absent) = on. */
    ConfigKey priribexEnableMiniBarFix = new ConfigKey("listen.switchparam.priribex.enable_minibar_fix");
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

    // ---- merged from CommonConfigKeys.9.java ----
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
    public static final ConfigKey KEY_DESKTOPLYRIC_CUSTOM = new ConfigKey("listen.switchparam.desktoplyric_custom");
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
    public static final ConfigKey USER_AGREEMENT_URL = new ConfigKey("listen.privacy.user_agreement.url");//用户协议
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
    /** 1: lyrics shown in the car by default. */
    public static final ConfigKey CAR_LYRIC_DEFAULT = new ConfigKey("listen.switch.player.car_lyric_default");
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

    // ---- merged from CommonConfigKeys.10.java ----
    /**
     * Every field in an interface is implicitly public, static and final, so the modifiers written
     * on each line change nothing. A class that implements this interface can use these names
     * without qualification. Only the string passed to ConfigKey ties a constant to its remote
     * entry. Renaming a constant affects source code only; editing a string makes the constant
     * refer to a different entry.
     */
    public static final ConfigKey PLAYER_MORE_AD_IMAGE_BUBBLE_SHOW_TIME = new ConfigKey("listen.other.player.more_ad_imagebubble_show_time");
    public static final ConfigKey PLAYER_MORE_AD_TEXT_BUBBLE_SHOW_TIME = new ConfigKey("listen.other.player.more_ad_textbubble_show_time");
    /**
     * The text red dot and the plain red dot on the next line are two separate keys. Setting one
     * leaves the other unchanged.
     */
    public static final ConfigKey PLAYER_MORE_DIALOG_TEXT_RED_DOT_DURATION = new ConfigKey("listen.other.player.more_dialog_textreddot_duration");
    public static final ConfigKey PLAYER_MORE_DIALOG_RED_DOT_DURATION = new ConfigKey("listen.other.player.more_dialog_reddot_duration");
    public static final ConfigKey PLAYER_MORE_DIALOG_HOLLOW_DURATION = new ConfigKey("listen.other.player.more_dialog_hollow_duration");
    public static final ConfigKey MAIN_LEFT_SIDE_GUIDE = new ConfigKey("listen.other.main_left_side_guide");
    public static final ConfigKey EDIT_SEARCH_PERCENT = new ConfigKey("listen.other.edit_search_percent");
    public static final ConfigKey DIY_BOTTOM_TAB_PERCENT = new ConfigKey("listen.other.diy_bottom_tab_percent");
    public static final ConfigKey HOME_USER_INFO_GENDER = new ConfigKey("listen.other.home_userinfo_gender");
    /**
     * This string joins "otherparam" to the name with an underscore, where the other keys use a
     * dot. It is kept exactly as written because the string, not the constant name, selects the
     * value.
     */
    public static final ConfigKey MINE_ENTRY_PERCENT = new ConfigKey("listen.otherparam_mine_entry_percent");
    public static final ConfigKey AD_NOTIFICATION_BAR_GAP_DURATION = new ConfigKey("listen.admodule.notification_bar.gap_duration");
    public static final ConfigKey CIRCLE_ANNOUNCEMENT = new ConfigKey("listen.other.circle.announcement");
    public static final ConfigKey AD_NOTIFICATION_BAR_VALID_DURATION = new ConfigKey("listen.admodule.notification_bar.valid_duration");
    public static final ConfigKey AD_NOTIFICATION_ROOM_VALID_DURATION = new ConfigKey("listen.admodule.notification_room.valid_duration");
    public static final ConfigKey LIVE_MODULE_NEW_STYLE = new ConfigKey("listen.live.module.new_style");
    public static final ConfigKey LIVE_MODULE_CARD_BG = new ConfigKey("listen.live.module.card_bg");
    public static final ConfigKey LIVE_MODULE_BG = new ConfigKey("listen.live.module.bg");
    public static final ConfigKey LIVE_SELECTION_ENABLE = new ConfigKey("listen.live.switchparam.live_selection_enable");
    /**
     * This key lives under "listen.live.switchparam". The SHORT_PLAY_BOOK and SHORT_PLAY_KAN keys
     * below live under "listen.switchparam", so they are separate entries.
     */
    public static final ConfigKey LIVE_SHORT_PLAY_ENABLE = new ConfigKey("listen.live.switchparam.short_play_enable");
    public static final ConfigKey LIVE_FX_NAVIGATION_FAST_ENABLE = new ConfigKey("listen.live.switchparam.fx_navigation_fast_enable");
    public static final ConfigKey LIVE_FX_NAVIGATION_FAST_COMMIT_FRAGMENT_ENABLE = new ConfigKey("listen.live.switchparam.fx_navigation_fast_commit_fragment_enable");
    public static final ConfigKey LIVE_FAST_SPLASH_ENABLE = new ConfigKey("listen.live.switchparam.fast_splash_enable");
    public static final ConfigKey LIVE_BEHIND_TIME_ENABLE = new ConfigKey("listen.live.behind.time_enable");
    public static final ConfigKey LIVE_PRELOAD_URL_ENABLE = new ConfigKey("listen.live.preload.url_enable");
    public static final ConfigKey LIVE_OPEN_LANDING_PAGE_ENABLE = new ConfigKey("listen.live.switchparam.open_landing_page_enable");
    public static final ConfigKey LIVE_PLAY_SHOW_YUSHENG_BUBBLE_ENABLE = new ConfigKey("listen.live.switchparam.play_show_yusheng_bubble_enable");
    /**
     * The filter types and the filter enable flag on the next line are separate entries. Each one
     * is read through its own constant.
     */
    public static final ConfigKey LIVE_CHAT_FILTER_TYPES = new ConfigKey("listen.live.switchparam.chat_filter_types");
    public static final ConfigKey LIVE_CHAT_FILTER_ENABLE = new ConfigKey("listen.live.switchparam.chat_filter_enable");
    public static final ConfigKey SHORT_PLAY_BOOK_ENABLE = new ConfigKey("listen.switchparam.short_play_book_enable");
    public static final ConfigKey SHORT_PLAY_BOOK_INDEX = new ConfigKey("listen.switchparam.short_play_book_index");
    public static final ConfigKey SHORT_PLAY_KAN_ENABLE = new ConfigKey("listen.switchparam.short_play_kan_enable");
    public static final ConfigKey LIVE_SHORT_PLAY_COVER_SIZE = new ConfigKey("listen.live.short_play_cover_size");
    public static final ConfigKey MINE_LIVE_BANNER_CHECK_ENABLE = new ConfigKey("listen.mine.switchparam.live_banner_check_enable");
    public static final ConfigKey MINE_LIVE_BANNER_CHECK_DELAY = new ConfigKey("listen.mine.live_banner_check_delay");
    public static final ConfigKey CYLEVEL_MINE_PLAYER_SHOW_COVER = new ConfigKey("listen.cylevel.mine.player.show_cover");
    public static final ConfigKey LIVE_REC_TAB_SCROLL_HEAD_ENABLE = new ConfigKey("listen.live.switchparam.live_rec_tab_scroll_head_enable");
    public static final ConfigKey LIVE_REC_TAB_IMMERSE_ENABLE = new ConfigKey("listen.live.switchparam.live_rec_tab_immerse_enable");
    public static final ConfigKey LIVE_REC_TAB_SCROLL_MIN_OFFSET = new ConfigKey("listen.live.switchparam.live_rec_tab_scroll_min_offset");
    public static final ConfigKey AD_NOTIFICATION_BAR_YUSHENG_VALID_DURATION = new ConfigKey("listen.admodule.notification_bar.yusheng.valid_duration");
    public static final ConfigKey AD_NOTIFICATION_BAR_ONE_DAY_SHOW_MAX = new ConfigKey("listen.admodule.notification_bar.one_day_show_max");
    public static final ConfigKey USER_STATUS_MODEL_MAX_VALUE = new ConfigKey("listen.user_status_model_max_value");
    public static final ConfigKey TME_ABTEST_INTERVAL = new ConfigKey("listen.otherparam.tme_abtest_interval");
    public static final ConfigKey ALL_MUSIC_RECYCLE_BIN_ENABLE = new ConfigKey("listen.switchparam.allmusic_recyclebin_enable");
    /**
     * The string ends in "daley" rather than "delay", unlike the constant name. Keep it as
     * written, because respelling it reads a different entry.
     */
    public static final ConfigKey AD_CD_REQUEST_DELAY = new ConfigKey("listen.admodule.cdrequest.daley");
    public static final ConfigKey URL_SORT_SONG_REC_GET_LIST = new ConfigKey("listen.recommendmodule.url.sortsongrec.get_list");
    public static final ConfigKey URL_DYNAMIC_CARD = new ConfigKey("listen.recommendmodule.url.dynamic_card");
    public static final ConfigKey URL_HEART_RADIO_GET_LIST = new ConfigKey("listen.recommendmodule.url.quametro_get_list");
    public static final ConfigKey SORT_SONG_REC_UPLOAD_LIMIT = new ConfigKey("listen.recommendmodule.other.sortsongrec.upload_limit");
    public static final ConfigKey ABOUT_REPORT_URL = new ConfigKey("listen.otherparam.about_report_url");
    public static final ConfigKey SIMILAR_SONG_EMPTY_CODE = new ConfigKey("listen.otherparam.similarsong_empty_code");
    public static final ConfigKey URL_MY_RANK = new ConfigKey("listen.mine.url.my_rank");
    public static final ConfigKey TASK_CENTER_MONITOR = new ConfigKey("listen.switchparam.task_center.monitor");
    /**
     * The string uses "userid_suffix" as written, which differs from the constant's USER_ID. Keep
     * it unchanged.
     */
    public static final ConfigKey TASK_CENTER_USER_ID_SUFFIX = new ConfigKey("listen.switchparam.task_center.userid_suffix");
    public static final ConfigKey URL_HOME_RANK = new ConfigKey("listen.recommendmodule.url.home_rank");
    public static final ConfigKey REC_ALL_HOME_RANK_TIMES = new ConfigKey("listen.otherparam.rec_all_home_rank_times");
    /**
     * This string puts "url_tme_abtest" in a single segment, while URL_TME_ABTEST_CYLEVEL below uses
     * "url." followed by the name. The two keys do not follow one pattern, so a new variant cannot
     * be derived from either string.
     */
    public static final ConfigKey URL_TME_ABTEST = new ConfigKey("listen.recommendmodule.url_tme_abtest");
    public static final ConfigKey URL_TME_ABTEST_CYLEVEL = new ConfigKey("listen.recommendmodule.url.tme_abtest_cylevel");
    public static final ConfigKey PRIVACY_VERSION = new ConfigKey("listen.otherparam.privacy_version");
    /**
     * This key and UPLOAD_PLAY_BEHAVIOR_USER_SUFFIX_CONFIG are distinct entries even though one
     * string is a prefix of the other. Each constant reads only its own key.
     */
    public static final ConfigKey UPLOAD_PLAY_BEHAVIOR_USER_SUFFIX = new ConfigKey("listen.switchparam.upload_play_behavior.user_suffix");
    /**
     * The string ends in "user_suffix_config". It must stay distinct from the string on the line
     * above so that the two entries remain separate.
     */
    public static final ConfigKey UPLOAD_PLAY_BEHAVIOR_USER_SUFFIX_CONFIG = new ConfigKey("listen.switchparam.upload_play_behavior.user_suffix_config");
    public static final ConfigKey URL_PLAY_SONG_FLOW = new ConfigKey("listen.play.url.song_flow");
    public static final ConfigKey APP_LIST_ENCRYPTION = new ConfigKey("listen.switchparam.applist_encryption");
    public static final ConfigKey SPECIAL_REC_RESORT_ENABLE = new ConfigKey("listen.switchparam.special_recresort_enable");
    public static final ConfigKey PLAY_SEARCH_SONG_AUTO_REFRESH = new ConfigKey("listen.switchparam.play_searchsong_autoref");
    public static final ConfigKey GRAY_SONG_CARD_7 = new ConfigKey("listen.switchparam.gray_songcard7");
    /**
     * This key and RECALL_SORT_GRAY on the next line are two separate entries. This string uses
     * underscores throughout, while that one uses dots. A value set under one is never read
     * through the other, so use the constant whose string matches the entry you mean.
     */
    public static final ConfigKey RECALLSORT_GRAY = new ConfigKey("listen_switchparam_recallsort_gray");
    /**
     * This is the dotted counterpart of RECALLSORT_GRAY; see the note above it.
     */
    public static final ConfigKey RECALL_SORT_GRAY = new ConfigKey("listen.switchparam.recall_sort_gray");
    public static final ConfigKey LONG_AUDIO_REC_STYLE = new ConfigKey("listen.switchparam.evbevik_rec_style");
    public static final ConfigKey ONLY_VISIBLE_DIALOG_FREE_MODE = new ConfigKey("listen.switchparam.only_visible_dialog_freemode");
    public static final ConfigKey NO_RECENT_SHOW_VIP_DIALOG = new ConfigKey("listen.switchparam.norecent_show_vipdialog");
    public static final ConfigKey SHOW_VIP_HOME_DIALOG = new ConfigKey("listen.switchparam.show_vip_home_dialog");
    public static final ConfigKey SHOW_VIP_FREE_DIALOG = new ConfigKey("listen.switchparam.show_vip_free_dialog");
    public static final ConfigKey SHOW_VIP_FREE_TAGS = new ConfigKey("listen.switchparam.show_vip_free_tags");
    public static final ConfigKey PLAYLIST_THEME_STYLE = new ConfigKey("listen.switchparam.playlist_theme_style");
    public static final ConfigKey LONG_AUDIO_NAME_STYLE = new ConfigKey("listen.switchparam.evbevik_name_style");
    public static final ConfigKey AUDIO_REC_DIALOG_AUTO = new ConfigKey("listen.switchparam.audio.rec_dialog_auto");
    /**
     * The segment "switchparam_speacail_userid" is joined by underscores and spelled as shown.
     * Keep it unchanged, because LONG_AUDIO_REC_STYLE is a different entry.
     */
    public static final ConfigKey SPECIAL_USER_ID_LONG_AUDIO_REC_STYLE = new ConfigKey("listen.switchparam_speacail_userid.long_audio_rec_style");
    public static final ConfigKey KG11_HOME_CARD_DELETE_COUNT = new ConfigKey("listen.otherparam.kg11_home_card_delete_count");
    public static final ConfigKey WALLPAPER_SDK_VERSION = new ConfigKey("listen.otherparam.wallpaper_sdk_version");
    public static final ConfigKey NOTIFICATION_CLOSE_MODE = new ConfigKey("listen.otherparam.notification_close_mode");
    /**
     * The string spells "reuqest", which differs from the constant name. Keep it as written.
     */
    public static final ConfigKey WALLPAPER_AUDIO_REQUEST = new ConfigKey("listen.otherparam.wallpaper_audio_reuqest");
    public static final ConfigKey KG11_HOME_AUTO_REFRESH_INTERVAL = new ConfigKey("listen.otherparam.kg11_home_auto_refresh_interval");
    public static final ConfigKey MUSIC_XML_SCORE_LAND_SCREEN_OPEN = new ConfigKey("listen.switchparam.music_xml_score_land_screen_open");
    public static final ConfigKey URL_RECEIVE_VIP = new ConfigKey("listen.vip.url.receive_vip");
    public static final ConfigKey URL_GET_RECEIVE_VIP_STATUS = new ConfigKey("listen.vip.url.get_receive_vip_status");
    public static final ConfigKey LANGUAGE_NETWORK_CACHE_ENABLE = new ConfigKey("listen.switchparam.language_network_cache_enable");
    public static final ConfigKey LANGUAGE_PRELOAD_ENABLE = new ConfigKey("listen.switchparam.language_preload_enable");
    public static final ConfigKey URL_SOUND_EFFECT_LIST = new ConfigKey("listen.url.sound_effect_list");
    public static final ConfigKey URL_SPECIAL_CMT_STYLE_LIST = new ConfigKey("listen.url.special.cmt_style_list");
    public static final ConfigKey SPECIAL_CMT_STYLE = new ConfigKey("listen.switchparam.special.cmt_style");
    public static final ConfigKey KG11_TING_AD_FX_ANCHOR_TOGGLE = new ConfigKey("listen.otherparam.kg11_ting_ad_fxanchor_toggle");
    public static final ConfigKey KG11_TING_AD_FX_ANCHOR_OPEN_NUMBER = new ConfigKey("listen.otherparam.kg11_ting_ad_fxanchor_open_number");
    public static final ConfigKey KG12_SWIPE_LONG_PRESS_ENABLE = new ConfigKey("listen.switchparam.kg12_swipe_longpress_enable");
    public static final ConfigKey KG12_SWIPE_COVER_INSERT_ENABLE = new ConfigKey("listen.switchparam.kg12_swipe_cover_insert_enable");
    public static final ConfigKey KG12_SWIPE_COVER_CHECK_ENABLE = new ConfigKey("listen.switchparam.kg12_swipe_cover_check_enable");
    public static final ConfigKey QUICK_WEATHER_AUTO_PAUSE_ENABLE = new ConfigKey("listen.switchparam.quickweather_autopause_enable");
    public static final ConfigKey QUICK_WEATHER_AUTO_PAUSE_DELAY = new ConfigKey("listen.otherparam.quickweather_autopause_delay");
    public static final ConfigKey SONG_LIST_CLEAR_VIEW_HOLDER_ENABLE = new ConfigKey("listen.switchparam.songlist_clearviewholder_enable");
    public static final ConfigKey SEARCH_SWITCH_AUTO_LOGIN_ENABLE = new ConfigKey("listen.switchparam.searchswitch_autologin_enable");
    public static final ConfigKey RECENTLY_PAGE_AUTO_LOGIN_ENABLE = new ConfigKey("listen.switchparam.recentlypage_autologin_enable");
    public static final ConfigKey TING_CARD_AUTO_LOGIN_ENABLE = new ConfigKey("listen.switchparam.tingcard_autologin_enable");
    public static final ConfigKey ALL_MODE_TING_ENTRANCE_ENABLE = new ConfigKey("listen.switchparam.allmode_tingentrance_enable");
    /**
     * The eggshell keys do not share one prefix. This one uses "listen.switch.player", the delay
     * key uses "listen.otherparam.player", and the count and URL keys use "listen.player". Group
     * these keys by constant name, not by string.
     */
    public static final ConfigKey PLAYER_EGGSHELL_ENABLE = new ConfigKey("listen.switch.player.eggshell_enable");
    public static final ConfigKey PLAYER_EGGSHELL_DELAY = new ConfigKey("listen.otherparam.player.eggshell_delay");
    public static final ConfigKey PLAYER_EGGSHELL_COUNT_PER_SONG = new ConfigKey("listen.player.eggshell_count_persong");
    public static final ConfigKey PLAYER_EGGSHELL_COUNT_PER_DAY = new ConfigKey("listen.player.eggshell_count_perday");
    public static final ConfigKey URL_PLAYER_EGG_SHELL = new ConfigKey("listen.player.url_player_egg_shell");
    public static final ConfigKey URL_EGG_SHELL_RES = new ConfigKey("listen.player.url_egg_shell_res");
    public static final ConfigKey UGC_PARTY_GET_PLAY_HOMEPAGE_CONFIG = new ConfigKey("listen.ugc.partyserviceconfig.getplayhomepage.config");
    public static final ConfigKey UGC_PARTY_GET_TICKET_LIST = new ConfigKey("listen.ugc.partyserviceconfig.getticketlist");
    public static final ConfigKey KUGROUP_GET_CONTRACT = new ConfigKey("listen.ugc.kugroup.stateless.getcontract");
    public static final ConfigKey KUGROUP_UGC_SIGN_CONTRACT = new ConfigKey("listen.ugc.kugroup.stateless.ugc.signcontract");
    public static final ConfigKey KUGROUP_GET_CATEGORIES = new ConfigKey("listen.ugc.kugroup.stateless.getcategories");
    public static final ConfigKey KUGROUP_GET_LIVE_TITLE = new ConfigKey("listen.ugc.kugroup.stateless.getlivetitle");
    public static final ConfigKey KUGROUP_GET_AUTH_RISK_LIST = new ConfigKey("listen.ugc.kugroup.stateless.getauthrisklist");
    public static final ConfigKey KUGROUP_GET_FRIEND_ONLINE_LIST = new ConfigKey("listen.ugc.kugroup.stateless.getfriendonlinelist");
    public static final ConfigKey UGC_SLIDEBAR_KUGROUP_TAB = new ConfigKey("listen.ugc.slidebar.kugroup.tab");
    public static final ConfigKey KUGROUP2_WEB_GAME_OPEN_CONFIG = new ConfigKey("listen.kugroup2.common.web_game_open_config");
    public static final ConfigKey LOGIN_ONE_CLICK_TOKEN_SAMPLE = new ConfigKey("listen.switchparam.login_one_click_token_sample");
    public static final ConfigKey LOGIN_ONE_CLICK_TOKEN_CACHE = new ConfigKey("listen.switchparam.login_oneclick_token_cache");
    public static final ConfigKey LOGIN_DIALOG_TIPS = new ConfigKey("listen.switchparam.login_dialog_tips");
    public static final ConfigKey BAR_VIP_JUMP_LOGIN = new ConfigKey("listen.switchparam.bar_vip_jump_login");
    public static final ConfigKey DIALOG_H5_INTERCEPT = new ConfigKey("listen.switchparam.dialog_h5_intercept");
    public static final ConfigKey DIALOG_BLOCK_DUPLICATE = new ConfigKey("listen.switchparam.dialog_block_duplicate");
    public static final ConfigKey REC_QUICK_LIVES = new ConfigKey("listen.switchparam.rec_quick_lives");
    public static final ConfigKey REC_QUICK_LIVES_GRAY = new ConfigKey("listen.switchparam.rec_quick_lives_gray");
    public static final ConfigKey SHOULD_SAVE_REC_PLAYLISTS = new ConfigKey("listen.switchparam.should_save_rec_playlists");
    /**
     * The string ends in "selecter", while the constant name says "SELECTOR". Keep it as written.
     */
    public static final ConfigKey SHARE_CD_MODE_COVER_SELECTOR = new ConfigKey("listen.switchparam.share_cd_mode_cover_selecter");
    public static final ConfigKey URL_SHARE_CD_MODE_RESOURCE = new ConfigKey("listen.sharemodule.url.share_cd_mode_resource");
    public static final ConfigKey COMPLEX_TRANS_CHAR_RESOURCE = new ConfigKey("listen.switchparam.complex_trans_char_resource");
    public static final ConfigKey COMPLEX_TRANS_WORD_RESOURCE = new ConfigKey("listen.switchparam.complex_trans_word_resource");
    public static final ConfigKey IMPORT_PLAYLISTS_NAME = new ConfigKey("listen.switchparam.import_playlists_name");
    /**
     * This key and URL_RELATED_IP_INFO_V2 exist side by side. Moving a caller from one constant to
     * the other changes which entry it reads.
     */
    public static final ConfigKey URL_RELATED_IP_INFO = new ConfigKey("listen.player.url.related_ip_info");
    /**
     * This is the "_v2" entry. It is read only through this constant and never through
     * URL_RELATED_IP_INFO.
     */
    public static final ConfigKey URL_RELATED_IP_INFO_V2 = new ConfigKey("listen.player.url.related_ip_info_v2");
    /**
     * The string uses "currect", as does SHOW_CORRECT_BTN below. The constant names say "correct",
     * but the strings are what select the entries.
     */
    public static final ConfigKey AUTO_CORRECT_NAME = new ConfigKey("listen.switchparam.auto_currect_name");
    public static final ConfigKey SHOW_CORRECT_BTN = new ConfigKey("listen.switchparam.show_currect_btn");
    /**
     * This key has no "listen." prefix. The same is true of the priribex keys further down and of the
     * "common.", "ktv." and "show." keys. Code that filters or groups entries by the "listen."
     * prefix would leave these out.
     */
    public static final ConfigKey PRIRIBEX_GET_TASK_PENDANTS = new ConfigKey("priribex.task.get_task_pendants");
    public static final ConfigKey MSG_INTERACTION_SHOW_DURATION = new ConfigKey("listen.msg.interaction_show_duration");
    public static final ConfigKey HEART_RADIO_GRAY = new ConfigKey("listen.switchparam.heart_radio_gray");
    public static final ConfigKey AD_MASK_INTERVAL = new ConfigKey("listen.admodule.mask_interval");
    public static final ConfigKey SONG_CARD_LIKE_BTN_GRAY = new ConfigKey("listen.switchparam.song_card_like_btn_gray");
    public static final ConfigKey URL_GUESS_AUDIO_PLAY_CALLBACK = new ConfigKey("listen.guess.url.audio_play_callback");
    public static final ConfigKey DYNAMIC_RECOMMEND_FRIEND_NEW_STYLE_THRESHOLD = new ConfigKey("listen.otherparam.dynamic_recommend_friend_new_style_threshold");
    /**
     * The string uses "dimisstime" as one word, spelled differently from the constant name. Keep
     * it as written.
     */
    public static final ConfigKey PLAYER_FAV_LEVEL_POP_DISMISS_TIME = new ConfigKey("listen.otherparam.player_fav_level_pop_dimisstime");
    /**
     * The string ends in "comfig", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey START_UP_JUMP_CONFIG = new ConfigKey("listen.switchparam.start_up_jump_comfig");
    public static final ConfigKey HISTORY_QUEUE_REPEAT_ENABLE = new ConfigKey("listen.history.queue_repeat_enable");
    public static final ConfigKey QUEUE_SONG_HISTORY_CLOUD = new ConfigKey("listen.switchparam.queue_song_history_cloud");
    public static final ConfigKey SCREEN_FOLD_CHECK_BRAND = new ConfigKey("listen.otherparam.screen_fold_check_brand");
    public static final ConfigKey PLAYER_STUDY_POPUP_ENABLE = new ConfigKey("listen.switchparam.player_study_popup_enable");
    public static final ConfigKey URL_IMPORT_PLAYLIST_ADD_TASK = new ConfigKey("listen.url.import_playlist.add_task");
    public static final ConfigKey URL_IMPORT_PLAYLIST_QUERY_TASK = new ConfigKey("listen.url.import_playlist.query_task");
    public static final ConfigKey URL_IMPORT_PLAYLIST_QUERY_TASK_SUM = new ConfigKey("listen.url.import_playlist.query_task_sum");
    public static final ConfigKey URL_IMPORT_PLAYLIST_QUERY_TASK_STATUS = new ConfigKey("listen.url.import_playlist.query_task_status");
    public static final ConfigKey URL_IMPORT_PLAYLIST_UPLOAD_IMG = new ConfigKey("listen.url.import_playlist.upload_img");
    public static final ConfigKey URL_IMPORT_PLAYLIST_NEW_ADD_TASK = new ConfigKey("listen.url.import_playlist.new_add_task");
    public static final ConfigKey URL_CAPTURE_TEXT_IMG = new ConfigKey("listen.url.capture_text_img");
    public static final ConfigKey URL_CAPTURE_PLAYLIST_IMG = new ConfigKey("listen.url.capture_playlist_img");
    public static final ConfigKey URL_SONG_RELATE_SONG_LIST = new ConfigKey("listen.url.songrelate_songlist");
    public static final ConfigKey URL_PLAYER_DETAIL_USER_DETAILS = new ConfigKey("listen.url.player_detail_user_details");
    public static final ConfigKey URL_RECOVER_CLOUD_SONG = new ConfigKey("listen.url.recover_cloudsong");
    public static final ConfigKey GLOBAL_TRANSLATE = new ConfigKey("common.switchparam.global_translate");
    /**
     * The string uses "isscuance", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey URL_PLAYER_DETAIL_ISSUANCE_CARD = new ConfigKey("listen.url.player_detail_isscuance_card");
    public static final ConfigKey PRIRIBEX_SWITCH_MODE_CHECK = new ConfigKey("show.priribex.switchmode.check");
    public static final ConfigKey PRIRIBEX_SWITCH_MODE_PLAY = new ConfigKey("show.priribex.switchmode.play");
    public static final ConfigKey PRIRIBEX_YS_ROOM_GET_FELLOW_STATUS_INFO = new ConfigKey("priribex.ysroom.api.getfellowstatusInfo");
    /**
     * The string uses "choruse" and "orisong", which differ from the constant name. Keep them as
     * written.
     */
    public static final ConfigKey PRIRIBEX_CHORUS_ENABLE_ORI_SONG = new ConfigKey("listen.switchparam.priribex_choruse_enable_orisong");
    public static final ConfigKey PRIRIBEX_ENABLE_MINI_BAR_FIX = new ConfigKey("listen.switchparam.priribex_enable_mini_bar_fix");
    public static final ConfigKey ACCOUNT_THIRD_BIND_VERIFY = new ConfigKey("listen.switchparam.account_third_bind_verify");
    public static final ConfigKey URL_ACCOUNT_BIND_OPEN_PLAT_ID = new ConfigKey("listen.account.url.bind_openplatid");
    public static final ConfigKey URL_ACCOUNT_THIRD_BIND_VERIFY = new ConfigKey("listen.account.url.third_bind_verify");
    public static final ConfigKey URL_ACCOUNT_MIGRATE_ASSETS = new ConfigKey("listen.account.url.migrate_assets");
    /** The account transfer (migration) page; empty: the built-in page. */
    ConfigKey accountMigrateAssetsUrl = URL_ACCOUNT_MIGRATE_ASSETS;
    public static final ConfigKey PLAYLIST_REC_CONFIG_JSON = new ConfigKey("listen.switchparam.playlist_rec_config_json");
    public static final ConfigKey WISH_CARD_SHOW_SWITCH = new ConfigKey("listen.switchparam.wishcard_show_switch");
    public static final ConfigKey HANDLE_WX_SIGN_ERROR_OPEN = new ConfigKey("listen.switchparam.handle_wx_sign_error_open");
    public static final ConfigKey NFC_GET_DATA_INFO = new ConfigKey("listen.nfcmodule.get_data_info");
    public static final ConfigKey DOWNLOAD_PUBLIC_ENABLE = new ConfigKey("listen.download.public_enable");
    public static final ConfigKey DOWNLOAD_PUBLIC_BLACKLIST_BRAND = new ConfigKey("listen.download.public_blacklist_brand");
    public static final ConfigKey URL_GET_MUSIC_CUSTOM_INFO = new ConfigKey("listen.url.get_music_custom_info");
    public static final ConfigKey URL_RESET_MUSIC_CUSTOM_SONGS = new ConfigKey("listen.url.reset_music_custom_songs");
    public static final ConfigKey URL_SET_MUSIC_CUSTOM_INFO = new ConfigKey("listen.url.set_music_custom_info");
    public static final ConfigKey AD_GDT_SUBPROCESS_FREE_MODE_SOURCES = new ConfigKey("listen.admodule.gdt.subprocess.free_mode_sources");
    public static final ConfigKey KTV_LARGE_INTIMATE_TIP_COUNT = new ConfigKey("ktv.switchparam.large_intimate_tip_count");
    public static final ConfigKey KTV_AGE_YEAR_EDIT_LIMIT = new ConfigKey("ktv.switchparam.age_year_edit_limit");
    public static final ConfigKey PRECACHE_P2P_PICK_RATE = new ConfigKey("listen.precache_p2p.pick_rate");
    public static final ConfigKey TNET_IMAGE_MATTING_PICK_RATE = new ConfigKey("listen.tnet_model.image_matting_pick_rate");
    public static final ConfigKey MUSIC_CACHE_DEL_PICK_RATE = new ConfigKey("listen.music_cache_del.pick_rate");
    public static final ConfigKey MUSIC_CACHE_DEL_SEND_BI_PICK_RATE = new ConfigKey("listen.music_cache_del.send_bi_pick_rate");
    /**
     * The string contains "whern", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey MUSIC_PRE_CACHE_WHEN_QUEUE_CHANGE_PICK_RATE = new ConfigKey("listen.music_pre_cache.whern_queue_change_pick_rate");
    public static final ConfigKey PLAY_BUFFER_CACHE_PICK_RATE = new ConfigKey("listen.play_buffer_cache.pick_rate");
    /**
     * Unlike the sibling key above it, this string starts with "realtime." rather than "listen.".
     * The two constants therefore name entries under different prefixes.
     */
    public static final ConfigKey PLAY_BUFFER_CACHE_CLOSE_PICK_RATE = new ConfigKey("realtime.listen.play_buffer_cache.close_pick_rate");
    public static final ConfigKey SONG_QUALITY_KEEPER_PICK_RATE = new ConfigKey("listen.song_quality_keeper.pick_rate");
    public static final ConfigKey SONG_QUALITY_KEEPER_BI_PICK_RATE = new ConfigKey("listen.song_quality_keeper.bi_pick_rate");
    public static final ConfigKey SONG_PRE_DECODE_BI_PICK_RATE = new ConfigKey("listen.song_pre_decode.bi_pick_rate");
    public static final ConfigKey SONG_QUALITY_KEEPER_MAPPING = new ConfigKey("listen.song_quality_keeper.mapping");
    public static final ConfigKey SONG_QUALITY_KEEPER_PARAMS_COUNT = new ConfigKey("listen.song_quality_keeper.params_count");
    public static final ConfigKey SONG_QUALITY_KEEPER_PARAMS_PAUSE_COUNT = new ConfigKey("listen.song_quality_keeper.params_pause_count");
    public static final ConfigKey PLAY_BUFFER_CACHE_FALL_BACK_SECOND_CACHE_COUNT = new ConfigKey("listen.play_buffer_cache.fall_back_second_cache_count");
    public static final ConfigKey RECENT_NET_SPEED_BI_PICK_RATE = new ConfigKey("listen.recent_net_speed.bi_pick_rate");
    public static final ConfigKey CACHE_NET_BI_PICK_RATE = new ConfigKey("listen.cache_net.bi_pick_rate");
    public static final ConfigKey STATIC_CACHE_BI_PICK_RATE = new ConfigKey("listen.static_cache.bi_pick_rate");
    public static final ConfigKey MUSIC_CACHE_DEL_WEIGHT_PARAM = new ConfigKey("listen.music_cache_del.weight_param");
    public static final ConfigKey FAV_AUDIO_LIKE_TIP_CURRENT = new ConfigKey("listen.switchparam.fav_audio_like_tip_current");
    public static final ConfigKey AI_GREET_AUDIO = new ConfigKey("listen.switchparam.ai.greet.audio");
    public static final ConfigKey URL_PLAYER_BOTTOM_IP_AD = new ConfigKey("listen.player_module.url.bottom_ip_ad");
    public static final ConfigKey URL_YUEKU_H5_IP = new ConfigKey("listen.yueku.url.h5_ip");
    public static final ConfigKey PLAYER_IP_AD = new ConfigKey("listen.switchparam.player_ip_ad");
    /**
     * The string uses "dialybill", unlike the constant name. Keep it as written.
     */
    public static final ConfigKey DAILY_BILL_CLIMAX_SELECT = new ConfigKey("listen.switchparam.dialybill_climax_select");
    public static final ConfigKey PLAYER_MUSIC_PUSH_URL = new ConfigKey("listen.switchparam.player_music_push_url");
    public static final ConfigKey PLAYER_MUTE_AUTO_STOP_TIME = new ConfigKey("listen.otherparam.player_mute_auto_stop_time");
    /**
     * This string has no "switchparam" or "otherparam" segment, unlike most switch keys here. Keep
     * it as written.
     */
    public static final ConfigKey VIPPER_DOLBY_SOFT_ENABLE = new ConfigKey("listen.vipper_dolby_soft_enable");
    /**
     * This string and the next one use the segment "switchpara" rather than "switchparam", and
     * this one ends in "businnesslist". Both are kept exactly as written.
     */
    public static final ConfigKey WX_ENTRY_OPEN_MAIN_OPEN_BUSINESS_LIST = new ConfigKey("listen.switchpara.admodule.wxentryopenmain.openbusinnesslist");
    public static final ConfigKey WX_ENTRY_OPEN_MAIN_LAUNCH_WX_MINI = new ConfigKey("listen.switchpara.admodule.wxentryopenmain.launchwxmini");
    /** true: after a WeChat pay result on Android 10+, WXPayEntryActivity brings WeChat back to the front. */
    public static final ConfigKey WX_PAY_LAUNCH_WECHAT = new ConfigKey("listen.switchparam.wx_pay_launch_wechat");
    public static final ConfigKey AD_GALLERY_CONFIG = new ConfigKey("listen.admodule.gallery_config");
    public static final ConfigKey URL_AIK_SONG_LISTEN = new ConfigKey("listen.url.aik_song_listen");
    public static final ConfigKey FOLLOW_TOKEN_EXPIRE_TIPS_ENABLE = new ConfigKey("listen.switchparam.follow_token_expiretips_enable");
    public static final ConfigKey MESSAGE_APP_SHORTCUT_ENABLE = new ConfigKey("listen.switchparam.message_appshortcut_enable");
    public static final ConfigKey MESSAGE_CHAT_CONTENT_ENABLE = new ConfigKey("listen.switchparam.message_chat_content_enable");
    public static final ConfigKey SCREEN_DENSITY_CONFIG = new ConfigKey("listen.otherparam.screen_density_config");
    /**
     * The string ends in "modellist" as one word, while the constant name says "MODEL_LIST". Keep
     * it as written.
     */
    public static final ConfigKey SCREEN_DENSITY_MODEL_LIST = new ConfigKey("listen.otherparam.screen_density_modellist");

    // ---- merged from CommonConfigKeys.11.java ----

	public static ConfigKey tmeAbtestInterval = new ConfigKey("listen.otherparam.tme_abtest_interval");

	/**
	 * Keys with the "realtime." prefix are grouped by that prefix only in their string value. The
	 * Java name begins with "realtime" for some of them but not all; realtimeMiniappUrlProtocol
	 * follows the pattern, while cylevelCacheTheWholeSongOff does not.
	 */
	public static ConfigKey realtimeBrokenThread = new ConfigKey("realtime.listen.otherparam.broken_thread");
	public static ConfigKey realtimeAlertedUrlWhiteList = new ConfigKey("realtime.listen.param.alerted_url_white_list");
	public static ConfigKey messageShortcutBiEnable = new ConfigKey("listen.switchparam.message.shortcut_bi_enable");
	public static ConfigKey playbarLyricRemove = new ConfigKey("listen.switchparam.playbar_lyric_remove");
	public static ConfigKey artistTracktitlefixEnable = new ConfigKey("listen.switchparam.artist_tracktitlefix_enable");
	public static ConfigKey recLoginMaintitle = new ConfigKey("listen.otherparam.rec_login_maintitle");
	public static ConfigKey recLoginSubtitle = new ConfigKey("listen.otherparam.rec_login_subtitle");

	public static ConfigKey padLandEnable = new ConfigKey("listen.switchparam.pad.land.enable");
	public static ConfigKey padLandNewUiEnable = new ConfigKey("listen.switchparam.pad.land_new_ui_enable");
	public static ConfigKey tingRecSilentRequestEnable = new ConfigKey("listen.switchparam.ting_rec_silent_request_enable");
	public static ConfigKey padLandWhitelist = new ConfigKey("listen.otherparam.pad.land_whitelist");
	public static ConfigKey padLandBlacklist = new ConfigKey("listen.otherparam.pad.land_blacklist");
	public static ConfigKey padPlayerRatio = new ConfigKey("listen.otherparam.pad.player_ratio");
	public static ConfigKey padH5BlinkWidth = new ConfigKey("listen.otherparam.pad.h5_blink_width");
	public static ConfigKey padPlayerSplitRatio = new ConfigKey("listen.otherparam.pad.player_split_ratio");
	public static ConfigKey padH5BlinkBlacklist = new ConfigKey("listen.otherparam.pad.h5_blink_blacklist");
	public static ConfigKey padH5BlinkWhitelist = new ConfigKey("listen.otherparam.pad.h5_blink_whitelist");
	public static ConfigKey padEvvivoWebBlinkWhitelist = new ConfigKey("listen.otherparam.pad.evvivo_web_blink_whitelist");
	public static ConfigKey padWidthThreshold = new ConfigKey("listen.switchparam.pad.width_threshold");
	public static ConfigKey mineKingkongKey = new ConfigKey("listen.otherparam.mine_kingkong_key");
	public static ConfigKey mainDiscovery = new ConfigKey("listen.otherparam.main_discovery");
	public static ConfigKey mineMiniName = new ConfigKey("listen.otherparam.mine_mini_name");
	/**
	 * The key is under "switchparam" although the name suggests a time value. Only the key string
	 * decides how it is stored remotely.
	 */
	public static ConfigKey minQuotaremainRequesttime = new ConfigKey("listen.switchparam.min_quotaremain_requesttime");
	public static ConfigKey savewhenbufferProportion = new ConfigKey("listen.switchparam.savewhenbuffer_proportion");
	public static ConfigKey recentcollectRec = new ConfigKey("listen.recommendmodule.url.recentcollect_rec");
	public static ConfigKey homeVideoPacThreeSuffix = new ConfigKey("listen.admodule.home_video.switchpara.pac_three_suffix");
	public static ConfigKey h5ReccardFeedback = new ConfigKey("listen.common.url.h5_reccard_feedback");
	public static ConfigKey realtimeMsgFastsqlEnable = new ConfigKey("realtime.listen.switchparam.msg_fastsql_enable");
	public static ConfigKey iFavFastloadEnable = new ConfigKey("listen.switchparam.i_fav_fastload_enable");
	public static ConfigKey iFavFastsqlEnable = new ConfigKey("listen.switchparam.i_fav_fastsql_enable");
	/**
	 * Unlike its neighbours, this count key sits under "listen.param." rather than
	 * "listen.switchparam.". The iFav keys do not all share one prefix.
	 */
	public static ConfigKey iFavFastqueryCount = new ConfigKey("listen.param.i_fav_fastquery_count");
	public static ConfigKey iFavSetadapterfast = new ConfigKey("listen.switchparam.i_fav_setadapterfast");
	public static ConfigKey iFavFirstloadEnable = new ConfigKey("listen.switchparam.i_fav_firstload_enable");
	public static ConfigKey iFavFirstloadCount = new ConfigKey("listen.switchparam.i_fav_firstload_count");
	public static ConfigKey iFavFeequeryAsync = new ConfigKey("listen.switchparam.i_fav_feequery_async");
	public static ConfigKey mySonglistFastEnable = new ConfigKey("listen.switchparam.my_songlist_fast_enable");
	public static ConfigKey allAssetsOptEnable = new ConfigKey("listen.switchparam.all_assets_opt_enable");
	public static ConfigKey allAssetsFirstPageEnable = new ConfigKey("listen.switchparam.all_assets_first_page_enable");
	public static ConfigKey recentPlayFirstPageEnable = new ConfigKey("listen.switchparam.recent_play_first_page_enable");
	public static ConfigKey allAssetsFirstPageSize = new ConfigKey("listen.switchparam.all_assets_first_page_size");

	public static ConfigKey requestSearchHintInterval = new ConfigKey("listen.switchparam.request_search_hint_interval");

	public static ConfigKey sceneMusicGetListItems = new ConfigKey("listen.scenemusic.url.get_list_items");
	public static ConfigKey sceneMusicGetSingleItem = new ConfigKey("listen.scenemusic.url.get_single_item");
	public static ConfigKey sceneMusicMaxAmountOfCustomizing = new ConfigKey("listen.scenemusic.max_amount_of_customizing");
	public static ConfigKey sceneMusicDefTags = new ConfigKey("listen.scenemusic.def_tags");
	public static ConfigKey sceneMusicGetRelatedSceneSongs = new ConfigKey("listen.scenemusic.url.get_related_scene_songs");
	public static ConfigKey sceneMusicGetSceneTag = new ConfigKey("listen.scenemusic.url.get_scene_tag");
	public static ConfigKey sceneMusicGetSongTag = new ConfigKey("listen.scenemusic.url.get_song_tag");
	public static ConfigKey sceneMusicCustomSceneSong = new ConfigKey("listen.scenemusic.url.custom_scene_song");
	public static ConfigKey minetabFollowUsePreload = new ConfigKey("listen.switchparam.minetab_follow_use_preload");
	public static ConfigKey minetabFollowUsePrecreate = new ConfigKey("listen.switchparam.minetab_follow_use_precreate");

	public static ConfigKey leftSlideToast = new ConfigKey("listen.playerpage.left_slide_toast");

	public static ConfigKey leftOfficialScenemusic = new ConfigKey("listen.playerpage.left.official_scenemusic");
	/**
	 * The V2 key is a separate entry from the unversioned one above it, and both constants stay in
	 * use.
	 */
	public static ConfigKey leftOfficialScenemusicV2 = new ConfigKey("listen.playerpage.left.official_scenemusic_v2");
	public static ConfigKey keywordGennerSwitchOn = new ConfigKey("listen.feedback.keyword_genner_switch_on");
	public static ConfigKey leftSideOfflineTips = new ConfigKey("listen.switchparam.left_side_offline_tips");

	public static ConfigKey mineIssuanceReqInterval = new ConfigKey("listen.param.mine.issuance_req_interval");
	public static ConfigKey issuanceSongList = new ConfigKey("listen.url.issuance.song_list");

	/**
	 * The key begins "histroy", matching the field name, and is read exactly as written.
	 */
	public static ConfigKey histroyLocalSongCount = new ConfigKey("listen.url.histroy_local_song_count");
	/**
	 * This V2 key is independent of histroyLocalSongCount; changing one does not change the other.
	 */
	public static ConfigKey histroyLocalSongCountV2 = new ConfigKey("listen.url.histroy_local_song_count_v2");
	public static ConfigKey recSongcardUpload = new ConfigKey("listen.param.rec.songcard_upload");
	public static ConfigKey recSpecialUpload = new ConfigKey("listen.param.rec.special_upload");
	public static ConfigKey assetrec = new ConfigKey("listen.recommendmodule.url.assetrec");
	public static ConfigKey queueSnap = new ConfigKey("listen.switch.queue_snap");
	public static ConfigKey sqlMainMonitorDelay = new ConfigKey("listen.otherparam.sql_main_monitor_delay");

	public static ConfigKey cloudSyncOpt = new ConfigKey("listen.switchparam.cloud_sync_opt");
	public static ConfigKey favRadarSong = new ConfigKey("listen.switchparam.fav_radar_song");
	public static ConfigKey favRadarEnable = new ConfigKey("listen.switchparam.fav_radar_enable");
	public static ConfigKey favDelTipEnable = new ConfigKey("listen.switchparam.fav_del_tip_enable");

	public static ConfigKey rankMptH5 = new ConfigKey("listen.rank.url.mpt_h5");
	public static ConfigKey rankMptEnable = new ConfigKey("listen.rank.switch.mpt_enable");

	public static ConfigKey rankPredictionPreload = new ConfigKey("listen.rank.prediction_preload");
	public static ConfigKey playerPresenterOptimize = new ConfigKey("listen.switchparam.player_presenter_optimize");
	public static ConfigKey mineStudyinfoCard = new ConfigKey("listen.url.mine.studyinfo_card");

	public static ConfigKey specialPredictionPreload = new ConfigKey("listen.special.prediction_preload");
	public static ConfigKey mineIndexPredictionPreload = new ConfigKey("listen.mineIndex.prediction_preload");
	public static ConfigKey predictionEnableMonitor = new ConfigKey("listen.prediction.enable_monitor");
	public static ConfigKey predictionEnableCompute = new ConfigKey("listen.prediction.enable_compute");
	public static ConfigKey predictionEnableSwitch = new ConfigKey("listen.prediction.enable_switch");
	public static ConfigKey predictionRemoteData = new ConfigKey("listen.prediction.remote_data");
	public static ConfigKey predictionBlackPageList = new ConfigKey("listen.prediction.black_page_list");
	public static ConfigKey predictionBiReportRate = new ConfigKey("listen.prediction.bi_report_rate");
	public static ConfigKey predictionMemoryLimit = new ConfigKey("listen.prediction.memory_limit");
	public static ConfigKey predictionAlgorithmExtra = new ConfigKey("listen.prediction.algorithm_extra");
	public static ConfigKey predictionThresholdList = new ConfigKey("listen.prediction.threshold_list");

	public static ConfigKey vipercertDevicedialogVerify = new ConfigKey("listen.vipercert.url.devicedialog.verify");

	public static ConfigKey realtimeMiniappUrlProtocol = new ConfigKey("realtime.listen.switchparam.miniapp_url_protocol");

	public static ConfigKey homecombineFrozenTime = new ConfigKey("listen.param.homecombine_frozen_time");

	public static ConfigKey audioBookDailyRecPreload = new ConfigKey("listen.audioBook.daily_rec_preload");
	public static ConfigKey audioBookDailyRecTimeOutDuration = new ConfigKey("listen.audioBook.daily_rec_time_out_duration");

	public static ConfigKey logPartialUpload = new ConfigKey("listen.switchparam.log_partial_upload");
	public static ConfigKey lyriccheckDisableAnimator = new ConfigKey("listen.switchparam.lyriccheck_disable_animator");
	public static ConfigKey getBottomTabList = new ConfigKey("listen.url.get_bottom_tab_list");

	public interface MusicStation {
	}

	public interface Cluster {
		/**
		 * Cluster.allSwitch and RallaTia.allSwitch share a field name but hold different keys.
		 * Callers must qualify them with the nested interface name; a bare allSwitch resolves only
		 * inside its own interface.
		 */
		public static ConfigKey allSwitch = new ConfigKey("listen.cluster.all_swtich");
		public static ConfigKey pickRate = new ConfigKey("listen.cluster.pick_rate");
		public static ConfigKey backSwitch = new ConfigKey("listen.cluster.back_switch");
		public static ConfigKey minCollectionInterval = new ConfigKey("listen.cluster.min_collection_interval");
		public static ConfigKey biPickRate = new ConfigKey("listen.cluster.bi_pick_rate");
	}

	public interface RallaTia {
		public static ConfigKey allSwitch = new ConfigKey("listen.music_predict.all_swtich");
		public static ConfigKey biPickRate = new ConfigKey("listen.music_predict.bi_pick_rate");
		/**
		 * This constant sits in RallaTia, but its key uses the "listen.cluster." prefix, not
		 * "listen.music_predict.". Moving it under the other prefix would read a different remote
		 * entry than the one used now.
		 */
		public static ConfigKey singleRallaTiaPickRate = new ConfigKey("listen.cluster.single_music_predict_pick_rate");

		// 猜你喜欢开关
		public static ConfigKey dradeRexSwitch = new ConfigKey("listen.music_predict.guess_you_like_switch");

		/**
		 * 猜你喜欢验收阈值
		 */
		public static ConfigKey gylAcceptanceThreshold = new ConfigKey("listen.music_predict.gyl_acceptance_threshold");
	}


	public interface Ringtone {
	}

	public interface Medal {
	}

	public interface AikReward {
	}

	public interface AikTuning {
	}

	/**
	 * The two switches come before the pool limits that follow. Each limit is a separate key and
	 * is read independently of these switches.
	 */
	public static ConfigKey dbConcurrentSwitch = new ConfigKey("listen.switchparam.db_concurrent_switch");
	public static ConfigKey songFileConcurrentSwitch = new ConfigKey("listen.switchparam.song_file_concurrent_switch");
	public static ConfigKey songFileSyncMaxconcurrent= new ConfigKey("listen.param.song_file_sync_maxconcurrent");//歌曲文件同步线程池线程上限
	public static ConfigKey dbBatchMaxconcurrent = new ConfigKey("listen.param.db_batch_maxconcurrent");//Batch线程池线程上限
	/**
	 * This key is under "evbevik.", not "listen.", even though it is declared with the listen
	 * keys.
	 */
	public static ConfigKey jalderelCfg = new ConfigKey("evbevik.switchparam.jalderel_cfg");
	public static ConfigKey dbQueryMaxconcurrent = new ConfigKey("listen.param.db_query_maxconcurrent");//数据库查询线程上限
	public static ConfigKey dbBatchMaxCount = new ConfigKey("listen.param.db_batch_max_count"); ///<单次批量数量上限
	// SQL monitor of DatabaseConfig: sample rates, the main-thread slow threshold (ms) and the switches
	public static ConfigKey SQL_STATISTIC_RATE = new ConfigKey("listen.param.sql_statistic_rate");
	public static ConfigKey SQL_NORMAL_SAMPLE_RATE = new ConfigKey("listen.param.sql_normal_sample_rate");
	public static ConfigKey SQL_EXCEPTION_SAMPLE_RATE = new ConfigKey("listen.param.sql_exception_sample_rate");
	public static ConfigKey SQL_MAIN_THREAD_SLOW_THRESHOLD = new ConfigKey("listen.param.sql_main_thread_slow_threshold");
	public static ConfigKey SQL_MAIN_THREAD_MONITOR = new ConfigKey("listen.switchparam.sql_main_thread_monitor");
	public static ConfigKey SQL_LOOP_DETECT_ENABLED = new ConfigKey("listen.switchparam.sql_loop_detect_enabled");
	public static ConfigKey SQL_LOOP_DETECT_CONFIG = new ConfigKey("listen.param.sql_loop_detect_config");

	public static ConfigKey listeningHideSet = new ConfigKey("listen.player.slide.url.listening_hide_set");//在听中隐藏设置
	public static ConfigKey listeningHideGet = new ConfigKey("listen.player.slide.url.listening_hide_get");//在听中隐藏获取

	public static ConfigKey noNetworkChecking = new ConfigKey("listen.param.no_network_checking");//无网检测

	public static ConfigKey favCacheOpSwitch = new ConfigKey("listen.switchparam.fav_cache_op_switch");
	public static ConfigKey cloudMusicSortv2Switch = new ConfigKey("listen.switchparam.cloud_music_sortv2_switch");
	public static ConfigKey listenExtraSwitch = new ConfigKey("listen.switchparam.listen_extra_switch");
	public static ConfigKey listenSortTopCount = new ConfigKey("listen.param.listen_sort_top_count");//听歌列表排序前n首
	public static ConfigKey cloudListPageCacheSwitch = new ConfigKey("listen.switchparam.cloud_list_page_cache_switch");//硬件云列表分页缓存开关
	public static ConfigKey cloudListRandomPageCacheSize = new ConfigKey("listen.param.cloud_list_random_page_cache_size");
	public static ConfigKey cloudListOrderPageCacheSize = new ConfigKey("listen.param.cloud_list_order_page_cache_size");
	public static ConfigKey cloudListLitePageCacheSize = new ConfigKey("listen.param.cloud_list_lite_page_cache_size");
	public static ConfigKey padDialogBlacklist = new ConfigKey("listen.switchparam.pad_dialog_blacklist");
	public static ConfigKey padDialogMarginpercentage = new ConfigKey("listen.switchparam.pad_dialog_marginpercentage");


	/**
	 * The key spells "deveice" like the field name, and the field name mirrors the key here.
	 */
	public static ConfigKey evvivoCustomDeveiceAdapter = new ConfigKey("listen.switchparam.evvivo.custom_deveice_adapter");
	/** Mini-app update: keep the local route's pattern version on the remote route (AppLoadHelper; unset = on). */
	public static ConfigKey evvivoCopyPatternVersion = new ConfigKey("listen.switchparam.evvivo.copy_pattern_version");
	/** Service-worker proxying of web pages (ServiceWorkerGuard.isProxyEnabled): on only when 1. */
	public static ConfigKey proxyEnableSwitch = new ConfigKey("listen.switchparam.service_worker_proxy_enable");

	public static ConfigKey bottomTabWaitSwitch = new ConfigKey("listen.switchparam.bottom_tab_wait_switch");
	public static ConfigKey bottomTabWaitTimeout = new ConfigKey("listen.switchparam.bottom_tab_wait_timeout");
	public static ConfigKey privacyPolicyUpdate = new ConfigKey("listen.url.privacy_policy_update");
	public static ConfigKey baseurlOfLitesurvey = new ConfigKey("listen.param.baseurl_of_litesurvey");
	public static ConfigKey musicSyncBiReport = new ConfigKey("listen.param.music_sync_bi_report");
	public static ConfigKey musicSyncReportMixidCount = new ConfigKey("listen.param.music_sync_report_mixid_count");
	public static ConfigKey favAdAidjH5url = new ConfigKey("listen.url.fav_ad_aidj_h5url");
	public static ConfigKey loginGetAreaCode = new ConfigKey("listen.url.login.get_area_code");
	public static ConfigKey loginDefaultAreaCode = new ConfigKey("listen.login.default_area_code");

	public static ConfigKey grayWriteLog = new ConfigKey("listen.param.gray_write_log");
	
	/**
	 * This key has an underscore right after "listen" instead of the dot used by the other
	 * realtime keys, so any lookup must use this exact form.
	 */
	public static ConfigKey cylevelCacheTheWholeSongOff = new ConfigKey("realtime.listen_cylevel_cache_the_whole_song_off");
	/**
	 * These two keys sit under "cylevel.", not "listen.". Code that groups keys by the "listen."
	 * prefix will not see them.
	 */
	public static ConfigKey cylevelGuestCopyList = new ConfigKey("cylevel.share.guest_copy_list");
	public static ConfigKey cylevelOwnerCopyList = new ConfigKey("cylevel.share.owner_copy_list");

	public interface OnTimeUpdateKeys {
		/**
		 * Entries from ConfigKey constants go in as their effectValue, and the rest are bare
		 * literals with no constant in this file. A bare entry is matched only by its exact text,
		 * so renaming it means editing it here. The array is filled the first time this interface
		 * is initialized, which reads cursorId and several KGConfigKeys fields at that point.
		 */
		String[] timeUpdateKeys = new String[]{
				KGConfigKeys.h5_offline_update_enable.effectValue,
				KGConfigKeys.h5_offline_check_interval_minutes.effectValue,
				KGConfigKeys.flex_web_preload_pkg.effectValue,
				KGConfigKeys.h5_sse_enable.effectValue,
				KGConfigKeys.h5_sse_auth_cookie_host.effectValue,
				KGConfigKeys.h5_sse_page_whitelist.effectValue,
				cursorId.effectValue,
				"listen.switchparam.ui_gray_mode_info",
				"listen.switchparam.ui_gray_mode_min_api_level",
				"listen.switchparam.ui_gray_mode_blacklist",
				KGConfigKeys.listenSwitchparamListenslideMusicLNoteEntry.effectValue,
				KGConfigKeys.listenSwitchparamListenslideConcertEntry.effectValue,
				KGConfigKeys.listenSwitchparamListenslideDriveModeEntry.effectValue,
				newMvDetailCompose.effectValue,
				useMixedRecommendMv.effectValue,
				"listen.otherparam.tme_abtest_enabled",
				"listen.otherparam.ting_tab_bubble_config",
				tmeAbtestInterval.effectValue,
				kg11MainrecAlltabDatashow.effectValue,
				kg11HomeIconEntryConfig.effectValue,
				kg11HomeIconEntryConfigV2.effectValue,
				kg11HomeBannerAbtest.effectValue,
				recSilentVersion.effectValue,
				recSilentImgPreload.effectValue,
				"listen.otherparam.multiplex_enabled",
				"listen.switchparam.ting_card_rank_switch",
				"listen.switchparam.ting_post_at_front_enabled",
				"listen.otherparam.pre_rec_body_enabled",
				"listen.otherparam.ting_rec_config_enabled",
				"listen.switchparam.ting_pre_tab_enabled"};
	}

	/**
	 * These are plain String constants rather than ConfigKey objects, so they are compile-time
	 * constants. javac copies their values into every class that uses them, and changing a value
	 * only reaches classes that are recompiled. The ConfigKey fields elsewhere in this file are
	 * read at run time instead.
	 */
	interface Mini extends INoProguard {
		/**
		 * Every value in this interface is currently distinct. Reusing a value under a new field
		 * would make both names read the same key.
		 */
		String listen_kan_tab_red_dot_expire_date = "listen.otherparam.home_show_tab_reddot_expired";
		String listen_vipmodule_get_coupom_switcher_v2 = "listen.switchparam.play_coupon_task_v2";
		String listen_splash_click_hot_area = "listen.admodule.splash.click_hot_area";
		/**
		 * The key text ends in "_2" while the field name does not. Lookups go by the string, so
		 * renaming the field leaves the key unchanged, while editing the string points every user
		 * at a different key.
		 */
		String listen_switchparam_login_allow_short_token = "listen.switchparam.login_allow_short_token_2";
		String listen_lbook_home_novel_tab_selected = "listen.switchparam.home_novel_tab_selected";
		String switchparam_sandbox_info = "listen.switchparam.sandbox.info";
		String listen_switchparam_cloud_use_new_tracker = "listen.switchparam.use_new_cloud_tracker";
		String listen_switchparam_ui_gray_mode_info = "listen.switchparam.ui_gray_mode_info";
		String sampleparam_heartbeat_report = "listen.sampleparam.heartbeat.report";
		/**
		 * Key strings must match character for character, spellings such as "2gconnent" included.
		 * Altering a string's spelling gives a different key, even when the field name stays the
		 * same.
		 */
		String timeoutparam_2gconnent = "listen.timeoutparam.2gconnent";
		String timeoutparam_3gconnent = "listen.timeoutparam.3gconnent";
		String listen_sample_ixvato_entry_sample = "listen.sample.ixvato.entry_sample";
		String listen_switchparam_ixvato_enable_native_crash_times = "listen.switchparam.ixvato.enable_native_crash_times";
		String listen_switchparam_ixvato_enable_native_crash_protection = "listen.switchparam.ixvato.enable_native_crash_protect";
		String listen_switchparam_free_mode_entrance_allow_user_suffix = "listen.switchparam.free_mode_entrance.allow_user_suffix";
		String listen_switchparam_use_unstable_contentprovider = "listen.switchparam.use_unstable_contentprovider";
		String listen_lbook_vipdialog_display_maxcount = "listen.evbevik.config.vipdialog_display_maxcount";
		String listen_lbook_vipdialog_style_ids = "listen.evbevik.config.vipdialog_style_ids";
		String listen_lbook_vipdialog_style_ids_v2 = "listen.evbevik.config.vipdialog_style_ids_v2";
		String listen_evbevik_bottomname_tingshu_ids = "listen.switchparam.evbevik.tab_tingshu_ids";
		String listen_lbook_novel_home_tab_show_gray_enable = "listen.switchparam.home_novel_tab_show_gray";
		String listen_lbook_novel_home_tab_show_simple = "listen.switchparam.home_novel_tab_show_simple";
		/**
		 * This key starts with "evbevik." instead of "listen." like its neighbours. The prefix
		 * is part of the key text and must be kept as written.
		 */
		String listen_lbook_open_vip_tips_enable = "evbevik.switchparam.open_vip_tips_enable";
		String listen_lbook_vipdialog_display_interval_hours = "listen.evbevik.config.vipdialog_interval_hours";
		String listen_oneshot_dont_show_when_no_local_video = "listen.oneshot.dont_show_when_no_local_video";
		String listen_switchparam_plugin_process_apm = "listen.switchparam.plugin_process_apm";
		String listen_switchparam_free_listen_mode_slot = "listen.switchparam.free_listen_mode_slot";
		String listen_percentparam_app_process_live_time = "listen.percentparam.app_process_live_time";
		String sampleparam_realtime = "listen.sampleparam.realtime";
		String usersdkparam_appid = "listen.usersdkparam.tuned.appid";
		String usersdkparam_appkey = "listen.usersdkparam.tuned.appkey";
		String listen_timeoutparam_gdt_splash = "listen.timeoutparam.gdt_splash";
		String listen_timeoutparam_gdt_splash_experiment_boot = "listen.timeoutparam.gdt_splash_experiment_boot";
		String listen_timeoutparam_gdt_splash_experiment_fore = "listen.timeoutparam.gdt_splash_experiment_fore";
		String listen_ting_ad_banner_index = "listen.ting.ad_banner_index";
		String timeoutparam_3gread = "listen.timeoutparam.3gread";
		String timeoutparam_wificonnect = "listen.timeoutparam.wificonnect";
		String timeoutparam_wifiread = "listen.timeoutparam.wifiread";
		String sampleparam_ipv6_cover = "listen.sampleparam.ipv6_cover";
		String sampleparam_ipv6_report_cover = "listen.sampleparam.ipv6_request_report";
		String listen_timeoutparam_realtime_splash_req = "listen.timeoutparam.realtime_splash_req";
		String listen_switchparam_capture_allow_v2_splash = "listen.switchparam.capture_allow_v2_splash";
		String listen_switchparam_charge_job_service = "listen.switchparam.charge_job_service";
		String listen_switchparam_capture_allow_v2_splash_upload = "listen.switchparam.capture_allow_v2_splash_upload";
		String listen_switchparam_splashunit_type = "listen.switchparam.splashunit.type";
		String listen_ting_ad_banner_label = "listen.ting.ad_banner_label";
		String listen_ting_ad_banner_black = "listen.ting.ad_banner_black";
		String listen_otherparam_swingaccuracy_enabled = "listen.otherparam.swingaccuracy_enabled";
		String switchparam_bootsplash = "listen.switchparam.bootsplash";
		String timeoutparam_2gread = "listen.timeoutparam.2gread";
		String listen_ting_banner_ad_time = "listen.admodule.banner_ad_time";
		String listen_ting_focusad_show_time = "listen.ting.focusad_show_time";
		String listen_tingnavigation_rec_title = "listen.ting.navigation.rec_title";
		/**
		 * The field names in this pair say switchparam, but the key text sits under
		 * "listen.otherparam". Only the string is looked up.
		 */
		String listen_switchparam_sword_func_rate = "listen.otherparam.sword_func_rate";
		/**
		 * The field name and the last segment of its key differ. Readers of the key see only
		 * "sword_customid".
		 */
		String listen_switchparam_sword_time_data = "listen.otherparam.sword_customid";
		String listen_timeoutparam_splash_oneshot_protect_delay = "listen.timeoutparam.splash_oneshot_protect_delay";
		String listen_var_out_of_bound_record_rate = "listen.switchparam.var_out_of_bound_record_rate";
		String listen_switchparam_ui_gray_mode = "listen.switchparam.ui_gray_mode_v2";
		String listen_switchparam_ui_gray_mode_blacklist = "listen.switchparam.ui_gray_mode_blacklist";
		String listen_switchparam_ui_gray_mode_min_api_level = "listen.switchparam.ui_gray_mode_min_api_level";
		String listen_otherparam_tme_abtest_enabled = "listen.otherparam.tme_abtest_enabled";
		String listen_var_out_of_bound_record_switch = "listen.switchparam.var_out_of_bound_record_switch";
		String listen_switchparam_select_bi_data_send_channel = "listen.switchparam.select_bi_data_send_channel";
		/**
		 * These two keys use the "show." prefix rather than "listen.".
		 */
		String show_fun_main_tab_config = "show.fun_main_tab_config";
		String show_fun_main_tab_name = "show.fun_main_tab_name";
		String listen_switchparam_show_drop_collect_playlist = "listen.switchparam.show_drop_collect_playlist";
		/**
		 * Unlike its neighbours this is a ConfigKey object, not a String literal. It is created
		 * when Mini is first initialized and is not copied into callers. It cannot appear where a
		 * constant expression is required, such as a switch case label or an annotation value.
		 */
		ConfigKey common_thread_stack_size = new ConfigKey("listen.common.params.stack_size");
		String listen_stat_scan_local_data = "listen.static.scan.local_data";
		String newsong_startup_force_refresh_interval = "listen.newsong.startup.force_refresh_interval";
		String listen_other_rec_cache_para_time = "listen.otherparam.rec_cache_para_time";
		String listen_static_query_packages = "listen.static.query.packages";
		/**
		 * This field is named like a timeout key, but its string lies under "listen.switchparam".
		 */
		String listen_timeoutparam_gdt_splash_exp_black_list = "listen.switchparam.gdt_splash_exp_black_list";
		String listen_sample_ixvato_support_process_info_switch = "listen.sample.ixvato.support_process_info";
		String listen_sample_ixvato_support_process_memory_info_switch = "listen.sample.ixvato.support_process_memory";
		/**
		 * This key starts with "realtime." ahead of "listen.", and that prefix is part of the
		 * string that must match.
		 */
		String realtime_listen_switchparam_msg_chat_fastsql_enable = "realtime.listen.switchparam.msg.chat_fastsql_enable";
		String listen_switchparam_splash_skip_oneshot_anim = "listen.switchparam.splash_skip_oneshot_anim";
		String listen_switchparam_splash_skip_gdt_oneshot_anim = "listen.switchparam.splash_skip_gdt_oneshot_anim";
		String listen_switchparam_splash_skip_gdt_oneshot_anim_when_broken = "listen.switchparam.splash_skip_broken_oneshot_anim";
		String listen_splash_skip_scale_factor = "listen.otherparam.splash_skip_btn_scale_factor";
		String listen_splash_skip_delay_time = "listen.splash.skip.delay.time";
		String music_cloud_sync_req_switch_update = "listen.switchparam.music_cloud_sync_req_update";
		String switchparam_ctrl_request_headers = "listen.otherparam.ctrl_request_headers";
		String switchparam_play_not_start_foreService = "listen.switchparam.play.not_start_foreService";
		String switchparam_track_playcore = "listen.switchparam.track_playcore";
		String switchparam_kg_https_quic = "listen.switchparam.use_https_quic";
		String switchparam_kg_https_quic_sapmle = "listen.sampleparam.enable_https";
		String otherparam_sandbox_report = "listen.sandbox.otherparam.report_percent";
		String sampleparam_apm_networkquality_download = "listen.sampleparam.network_quality_download";
		String network_client_switch = "listen.switchparam.network_client";
		String listen_switchparam_startup_permission_mode = "listen.switchparam.startup_permission_mode";
		String listen_switchparam_startup_permission_mode_above29 = "listen.switchparam.startup_permission_mode_above29";
		String listen_otherparam_home_more_icon = "listen.otherparam.home_more_icon_entry";
		String listen_otherparam_multiplex_enabled = "listen.otherparam.multiplex_enabled";
		String listen_otherparam_mv_batch_play = "listen.otherparam.mv_batch_play";
		String listen_otherparam_pre_rec_enabled = "listen.otherparam.pre_rec_enabled";
		String listen_otherparam_pre_rec_body_enabled = "listen.otherparam.pre_rec_body_enabled";
		String listen_otherparam_ting_rec_config_enabled = "listen.otherparam.ting_rec_config_enabled";
		String listen_otherparam_ting_rec_request = "listen.otherparam.ting_rec.request";
		String listen_otherparam_pre_rec_bean = "listen.otherparam.pre_rec_bean";
		String listen_switchparam_support_keealive_up = "listen.switchparam.support_keealive_up";
		String listen_switchparam_sendtodchannel = "listen.switchparam.sendtodchannel";
		String listen_ktv_record_abtest = "listen.static.ktv.record_abtest";
		String listen_ktv_record_tabconfig = "listen.static.ktv.record_tabconfig";
		String listen_switchparam_allow_vip_exemption_ad_v3 = "listen.switchparam.allow_vip_exemption_ad_v3";
		String listen_otherparam_way_to_show_splash = "listen.otherparam.way_to_show_splash";
		String listen_otherparam_devqueue_delay_upload_seconds = "listen.otherparam.devqueue.delay_upload_seconds";
		String sampleparam_cache = "listen.sampleparam.cache";
		String listen_timeoutparam_first_splash_req = "listen.timeoutparam.first_splash_req";
		String listen_youngmode_teenager_mode_v1 = "listen.switchparam.teenager_mode_v1";
		String listen_otherparam_teenager_popup_blacklist = "listen.otherparam.teenager_popup_blacklist";
		String listen_otherparam_edit_teenager_expired_time = "listen.otherparam.edit_teenager_expired_time";
		String listen_otherparam_home_icon_entry_config = "listen.otherparam.home_icon_entry_config";
		String listen_timeoutparam_gdt_splash_req = "listen.timeoutparam.gdt_splash_req";
		String listen_otherparam_mv_playback_mode_def_param = "listen.otherparam.mv_playback_mode_def_param";
		String listen_otherparam_honor_widget_to_show_splash = "listen.otherparam.honor_widget_to_show_splash";
		String listen_honor_hand_over_switch = "listen.switchparam.honor_hand_over_switch";
		/**
		 * The field name speaks of a broadcast receiver, while this key's last segment names a
		 * content provider. The next field's key names broadcast models. Each field resolves only
		 * to its own string.
		 */
		String listen_common_launch_support_by_broadcast_receiver = "listen.common.launch.use_content_provider";
		String listen_common_launch_support_by_broadcast_receiver_models = "listen.common.launch.use_broadcast_models";
		String listen_switchparam_mv_fee_cache = "listen.switchparam.mv_fee_cache";
		String listen_play_keyevent_not_autoplay_interval = "listen.play.keyevent_not_autoplay_interval";
		String listen_play_media_event_interval = "listen.play.media_event_interval";
		String listen_support_crash_white_list = "listen.params.support_crash_whitelist";
		String listen_switchparam_splash_ad_shaking = "listen.switchparam.splash_ad_shaking";
		String listen_switchparam_free_mode_right = "listen.switchparam.free_mode_right";
		String listen_switchparam_common_uuid = "listen.switchparam.common_uuid";
		String listen_switchparam_common_query_uuid = "listen.switchparam.common_query_uuid";
		/**
		 * This key uses "listen.switch." rather than "listen.switchparam.", so the two prefixes
		 * are not interchangeable.
		 */
		String listen_switchparam_start_no_notification = "listen.switch.start_no_notification";
		String listen_switchparam_bootunit_strategy = "listen.switchparam.bootunit.strategy";
		String listen_switchparam_splash_kg_first = "listen.switchparam.splash_kg_first";
		String listen_switchparam_splash_gdt_quic = "listen.switchparam.splash_gdt_quic";
		String listen_switchparam_splash_oneshot = "listen.switchparam.splash_oneshot";
		/**
		 * These two keys also sit directly under "listen.switch.", like the one above.
		 */
		String listen_switch_play_config = "listen.switch.play.config";
		String listen_switch_h5_config = "listen.switch.h5.config";
		String listen_static_url_first_concert_entry = "listen.static.url.first_concert_entry";
		String listen_switchparam_tingmain_arkcreate_preload = "listen.switchparam.tingmain.arkcreate.preload";
		String listen_otherparam_widget_config_skin = "listen.otherparam.widget_config_skin";
		String switchparam_lyric_escape = "listen.switchparam.lyric_escape";
		/**
		 * This key carries an extra "admodule." segment before "switchparam", unlike most of the
		 * other switch keys.
		 */
		String listen_switch_block_gdt_action_timeout_protect = "listen.admodule.switchparam.block_gdt_timeout_protect";
		String sampleparam_play = "listen.sampleparam.play";
		String sampleparam_tencentstatics_open = "listen.switchparam.tencentstatics.open";
		String sampleparam_tencentstatics_open_sent = "listen.switchparam.tencentstatics.open_sent";
		String sampleparam_useraction = "listen.sampleparam.useraction";
		String sampleparam_apm_networkquality = "listen.sampleparam.network_quality";
		String sampleparam_apm_networkquality_float = "listen.sampleparam.network_quality_float";
		String sampleparam_apm_networkquality_statistype = "listen.sampleparam.network_quality_stats_type";
		String sampleparam_behavior = "listen.sampleparam.behavior";
		String sampleparam_behaviorcycle = "listen.sampleparam.behaviorcycle";
		String sampleparam_hookmethod_open_sent = "listen.switchparam.hookmethod.open_sent";
		String switchparam_track_writepageid = "listen.switchparam.track_writepageid";
		String sampleparam_lyricavatar = "listen.sampleparam.lyricavatar";
		String sampleparam_codeless_track = "listen.sampleparam.codeless_track";
		String listen_switch_mini_app_skip_ad = "listen.switchparam.mini_app_skip_ad";
		String switchparam_restag = "listen.switchparam.restag";
		String sample_user_usetime_param = "listen.sampleparam.usetime_mid";
		String listen_switchparam_init_ostar = "listen.switchparam.init_ostar";
		String listen_otherparam_screen_fold_model = "listen.otherparam.screen_fold_model";
		String listen_switchparam_splash_shaking_monitor = "listen.switchparam.splash_shaking_monitor";


		String switchparam_kg_silent_login = "listen.switchparam.silent_login_enable";
		String switchparam_kg_user_agent = "listen.switchparam.telpackage_with_old_header";
		String listen_switchparam_player_mini_app_white_refer = "listen.switchparam.player_mini_app_white_refer";
		String listen_switchparam_player_mini_app_white_ids = "listen.switchparam.player_mini_app_white_ids";
		// 全站H5事件上报开关
		String switchparam_event_tracking_h5_report = "listen.switchparam.event_tracking_h5_report";

		String listen_banner_oneshot_download_when_no_wifi = "listen.banner.oneshot_download_when_no_wifi";

		String listen_switchparam_get_androidid_unisdk = "listen.switchparam.get_androidid.unisdk";

		String listen_otherparam_mv_bg_play_duration = "listen.otherparam.mv_bg_play_duration";
		String listen_switchparam_message_center_optimize_login = "listen.switchparam.message.center_optimize_login";
		String listen_common_otherparam_pandora_config = "listen.common.otherparam.pandora_config";
		String listen_common_otherparam_pandora_report_sample = "listen.common.otherparam.pandora_report_sample";
		String listen_switchparam_rt_req_splash = "listen.switchparam.rt_req_splash";
		String listen_switch_advertise_entry = "listen.switchparam.nav_advertise_entry";
		String listen_switchparam_explore_icon_entry = "listen.switchparam.explore_icon_entry";

		String listen_switchparam_oneclick_last_percent = "listen.switchparam.oneclick_last_percent";

		String listen_switchparam_event_tracking_sys44 = "listen.switchparam.event_tracking_sys44";
		String listen_otherparam_event_tracking_h5_blacklist = "listen.otherparam.event_tracking_h5_blacklist";

		String listen_switchparam_bi_disable_config = "listen.switchparam.bi_disable_config";

		String listen_common_launch_support_v2 = "listen.common.otherparam.launch_supportv2";
		String listen_common_otherparam_login_btn_text = "listen.common.otherparam.login_btn_text";
		String listen_otherparam_brand_white_list = "listen.otherparam.brand_white_list";
		String listen_otherparam_elder_download_url = "listen.otherparam.elder_download_url";
		String listen_otherparam_push_secure_enabled = "listen.otherparam.push.secure_enabled";
		String listen_otherparam_ting_tab_bubble_config = "listen.otherparam.ting_tab_bubble_config";
		String listen_switchparam_act_newuser_bindphone = "listen.switchparam.act_newuser_bindphone_percent";
		String listen_switchparam_act_newuser_bindphone_day = "listen.switchparam.act_newuser_bindphone_day";
		String listen_switchparam_adfetch_opt = "listen.switchparam.adfetch.opt";
		String listen_switchparam_adjust_navigation_gesture = "listen.switchparam.adjust_navigation_gesture";
		/**
		 * Named as a switch, but the key text is under "listen.otherparam". The same split applies
		 * to king_card_proxy_fails and to webreload further down.
		 */
		String listen_switchparam_bindertime_rate = "listen.otherparam.bindertime_rate";
		String listen_switchparam_charge_effect_gray = "listen.switchparam.charge_effect_gray";
		String listen_switchparam_charge_pull_once = "listen.switchparam.charge_pull_once";
		String listen_switchparam_disable_class_verify = "listen.switchparam.disable_class_verify";
		String listen_switchparam_event_open_teen_flutter = "listen.switchparam.event_open_teen_flutter";
		String listen_switchparam_event_tracking_only_wifi_net = "listen.switchparam.event_tracking_only_wifi_net";
		String listen_switchparam_home_abtest_rec_songs = "listen.switchparam.home_abtest_rec_songs";
		String listen_switchparam_home_ad_card_user_suffix = "listen.switchparam.home_ad_card.user_suffix";
		String listen_switchparam_kan_mv_tab = "listen.switchparam.kan_mv_tab";
		String listen_switchparam_king_card_proxy_fails = "listen.otherparam.king_card_proxy_fails";
		String listen_switchparam_login_stn_report_sample = "listen.switchparam.login_stn_report_sample";
		String listen_switchparam_mainrec_alltab_datashow = "listen.switchparam.mainrec_alltab_datashow";
		String listen_switchparam_mainrec_tab_show = "listen.switchparam.mainrec_tab_show";
		String listen_switchparam_mainunit_preload_enable = "listen.switchparam.mainunit.preload.enable";
		String listen_switchparam_message_center_flog_imei = "listen.switchparam.message.center_flog_imei";
		String listen_switchparam_mv_first_play_after_detail = "listen.switchparam.mv_first_play_after_detail";
		String listen_switchparam_mv_playback_mode = "listen.switchparam.mv_playback_mode";
		String listen_switchparam_mv_show_toggle_in_center = "listen.switchparam.mv_show_toggle_in_center";
		String listen_switchparam_nav_bar_color_change = "listen.switchparam.nav_bar_color_change";
		String listen_switchparam_ostar_request_v2 = "listen.switchparam.ostar_request_v2";
		String listen_switchparam_paly_cloud_music_reveal = "listen.switchparam.paly_cloud_music_reveal";
		String listen_switchparam_plugins_support_arm = "listen.switchparam.plugins_support_arm";
		String listen_switchparam_rational_block_interval = "listen.switchparam.rational.block.interval";
		String listen_switchparam_renderthread_sync = "listen.switchparam.renderthread_sync";
		String listen_switchparam_sp_commit = "listen.switchparam.sp.commit";
		String listen_switchparam_splash_gdt_full_parallel_fetch = "listen.switchparam.splash.gdt.full_parallel_fetch";
		String listen_switchparam_splash_gdt_use_customed_landing_page = "listen.switchparam.splash.use_customed_landing_page";
		String listen_switchparam_splash_trace_down_bi_enable = "listen.switchparam.splash.trace_down_bi_enable";
		String listen_switchparam_splash_trace_down_suffix = "listen.switchparam.splash.trace_down_suffix";
		String listen_switchparam_splash_vip_excempt_can_show = "listen.switchparam.splash.vip_excempt_can_show";
		String listen_switchparam_ting_card_rank_switch = "listen.switchparam.ting_card_rank_switch";
		String listen_switchparam_ting_post_at_front_enabled = "listen.switchparam.ting_post_at_front_enabled";
		String listen_switchparam_ting_pre_tab_enabled = "listen.switchparam.ting_pre_tab_enabled";
		/**
		 * Deprecation only makes javac warn where the field is used in source. The constant and
		 * its value stay available, and because the value is inlined, callers that are already
		 * compiled keep the string regardless.
		 */
		@Deprecated
		String listen_switchparam_upload_main_sql = "listen.switchparam.upload_main_sql";
		String listen_switchparam_webreload = "listen.otherparam.webreload";
		/**
		 * The field name says ting and startup, but the key text is
		 * "listen.timeoutparam.ting.force_refresh_top_banner". Match on the string, not the name.
		 */
		String ting_startup_force_refresh_top_banner_time = "listen.timeoutparam.ting.force_refresh_top_banner";
	
		/**
		 * The name list and its sample rate are separate keys; each is fetched on its own.
		 */
		public static final String common_otherparam_sp_mmkv = "listen.sp.otherparam.mmkv_sp_name_list";
		public static final String common_otherparam_sp_mmkv_sample_rate = "listen.sp.otherparam.mmkv_sp_sample_rate";

		public static final String common_switchparam_permission_check = "common.switchparam.permission_check";
		/**
		 * The field has a common_ prefix but the key starts with "listen.". The prefix of a field
		 * name in Mini does not tell which namespace its key belongs to.
		 */
		public static final String common_switch_carriershortvideo = "listen.switchparam.carriershortvideo";
		public static final String common_switch_carrierktv = "common.switch.carrierktv";
		public static final String common_switch_carriershow = "common.switch.carriershow";
		/**
		 * The field name and the key differ here, with kan_show in the name and
		 * home_select_show_tab in the key. Search by the string value, not the field name, when
		 * tracing this switch.
		 */
		public static final String common_switch_kan_show = "listen.switchparam.home_select_show_tab";
		public static final String common_switch_live_entry = "common.switchparam.main_live_entry";
		public static final String common_switch_sample_performance = "listen.sampleparam.performance";
		public static final String common_switch_sample_performance_special = "listen.sampleparam.performance_special";
		public static final String common_switch_keep_message = "common.switch.keep_message";
		/**
		 * OAID上报开关
		 */
		public static final String common_switch_kpi_oaid_report = "common.switch.kpi_oaid_report";

		/**
		 * The key sits under "listen.sampleparam.bi.", a deeper path than the other sampleparam
		 * keys in Mini.
		 */
		public static final String bi_black_list_inthread_config = "listen.sampleparam.bi.black_list_inthread_config";
		public static final String listen_admodule_splash_mitt_low_bg_url = "listen.admodule.splash.mitt_low_bg_url";
		public static final String listen_admodule_splash_mitt_bg_url = "listen.admodule.splash.mitt_bg_url";
		public static final String listen_admodule_splash_mitt_big_bg_url = "listen.admodule.splash.mitt_big_bg_url";
		public static final String listen_admodule_splash_mitt_expand_top_percent = "listen.admodule.splash.mitt_expand_top_percent";
		/**
		 * The key has no "mitt" segment and ends in "daley", unlike the field-name pattern used
		 * around it. The string is used exactly as written.
		 */
		public static final String listen_admodule_splash_mitt_color_finger_bg_anim_daley = "listen.admodule.splash.color_finger_bg_anim_daley";
		public static final String listen_admodule_splash_gdt_shake_direction = "listen.admodule.splash.gdt_shake_direction";
		public static final String listen_admodule_splash_gdt_shake_angle = "listen.admodule.splash.gdt_shake_angle";
		public static final String listen_admodule_splash_shake_sensor_shake_threshold = "listen.admodule.splash.shake_sensor_shake_threshold";
		public static final String listen_admodule_splash_shake_sensor_weight_amstype = "listen.admodule.splash.shake_sensor_weight_amstype";
		public static final String listen_admodule_splash_shake_sensor_scales = "listen.admodule.splash.shake_sensor_scales";
		public static final String listen_admodule_splash_shake_angle = "listen.admodule.splash.shake_angle";
		public static final String listen_admodule_splash_gdt_map = "listen.admodule.splash.gdt_map";
		public static final String listen_admodule_splash_slide_area = "listen.admodule.splash_slide_area";
		public static final String listen_admodule_splash_slide_distance = "listen.admodule.splash_slide_distance";
		public static final String listen_admodule_use_gdt_turing_oaid = "listen.admodule.splash.use_gdt_turing_oaid";
		public static final String listen_admodule_splash_click_enable_delay_time = "listen.admodule.splash_click_enable_delay_time";
		public static final String listen_admodule_splash_draw_in_main_thread = "listen.admodule.splash.draw_in_main_thread";
		public static final String listen_admodule_index_ad_rotation_conf = "listen.admodule.index_ad_rotation_conf";

		public static final String listen_admodule_index_ad_max_rotation = "listen.admodule.index_ad_max_rotation";
		public static final String listen_admodule_world_cup_bc_bean = "listen.admodule.world_cup_bc_bean";
		public static final String listen_admodule_world_cup_banner_bean = "listen.admodule.world_cup_banner_bean";
		public static final String listen_admodule_olympic_config = "listen.admodule.olympic_config";
		public static final String listen_admodule_switch_unisdk_log = "listen.admodule.switchparam.unisdk_log";
		public static final String listen_admodule_tme_worldcup_switch = "listen.admodule.tme_worldcup_switch";
		/**
		 * The key is "switch_vip_gdt_suffix", without the "block" that appears in the field name.
		 * Keep the string as is, or the lookup moves to another key.
		 */
		public static final String listen_admodule_switch_vip_block_gdt_suffix = "listen.admodule.switch_vip_gdt_suffix";
		public static final String listen_admodule_bootsplash_block_ssvip = "listen.admodule.bootsplash.block_ssvip";
		public static final String listen_admodule_switch_vip_block_gdt = "listen.admodule.switch_vip_block_gdt";
		public static final String listen_admodule_allow_everyday_window_pop_times = "listen.admodule.allow_everyday_window_pop_times";
		public static final String listen_admodule_interactive_triger_percent = "listen.admodule.interactive_triger_percent";
		public static final String listen_admodule_switch_interactive_defaultmute = "listen.admodule.switchparam.interactive_default_mute";
		public static final String listen_admodule_switchparam_enable_splash_gdt_skip_scale = "listen.admodule.switchparam.enable_splash_gdt_skip_scale";
		public static final String listen_admodule_switchparam_enable_splash_countdown = "listen.admodule.switchparam.enable_splash_countdown";
		public static final String listen_admodule_splash_parallel_interval = "listen.admodule.splash_parallel_interval";
		public static final String listen_admodule_splash_sdk_skipcontrol = "listen.admodule.splash.sdk.skipcontrol";
		public static final String listen_admodule_aplashsvip_sdkrequesttype = "listen.admodule.aplashsvip.sdkrequesttype";
		public static final String listen_admodule_aplashsvip_canrequest_durationms = "listen.admodule.aplashsvip.canrequest.durationms";
		public static final String listen_admodule_url_mobile_splash_sort_v4 = "listen.admodule.url.mobile_splash_sort_v4";
		public static final String listen_admodule_switch_guarantee_default = "listen.admodule.switch_guarantee_default";
		public static final String listen_admodule_mask_show_type = "listen.admodule.mask_show_type";
		public static final String listen_admodule_free_banner_bean = "listen.admodule.free_banner_bean";
		public static final String listen_admodule_switch_disable_splash_guarantee = "listen.admodule.switch_disable_splash_guarantee";
		public static final String listen_admodule_oneshot_config_bean = "listen.admodule.oneshot_config_bean";
		public static final String listen_admodule_tme_banner_switch = "listen.admodule.tme_banner_switch";
		/**
		 * The key contains "mine" (tme_combine_mine_top_yb_switch), which the field name leaves
		 * out.
		 */
		public static final String listen_admodule_tme_combine_top_yb_switch = "listen.admodule.tme_combine_mine_top_yb_switch";

		public static final String listen_alog_config = "listen.alog.config";
		/**
		 * These increase_ fields map to "charge_" keys. The field names carry "chage", but the
		 * strings are what gets looked up.
		 */
		public static final String increase_switch_chage_effect = "listen.switchparam.charge_effect";
		public static final String increase_switch_chage_effect_phone = "listen.switchparam.charge_effect_phone";
		public static final String increase_switch_chage_exit_app = "listen.switchparam.charge_exit_app";
		public static final String increase_switch_wall_paper = "listen.switchparam.wall_paper";
		public static final String increase_switch_wall_paper_bi_interval = "listen.switchparam.wall_paper_bi_interval";
		public static final String increase_switch_power_push = "listen.switchparam.power_push";
		/**
		 * The key is app_boot_alert_login_page, which is worded differently from the field name.
		 */
		public static final String listen_alert_login_page_switch = "listen.switchparam.app_boot_alert_login_page";
		/**
		 * This key starts with "liveroom.", the only key in Mini outside "listen." and "common.".
		 */
		public static final String fx_live_room_splash_data_report = "liveroom.splash.data_report";
}

	public interface Shiply {
		/**
		 * Interface fields without modifiers are still public, static and final, so this one
		 * behaves like the explicitly marked fields above.
		 */
		ConfigKey loadAotFirst = new ConfigKey("listen.switchparam.load_aot_first");
	}

    /** Sample rate (percent) of the exception reports, and its per-id special rates. */
    ConfigKey KEY_USE_RATIO = new ConfigKey("listen.sampleparam.use_ratio");
    ConfigKey KEY_USE_RATIO_SPECIAL = new ConfigKey("listen.sampleparam.use_ratio_special");

    /** Seconds between the last play write and a pause that count as an abnormal pause (V2 check; 0 or below = the legacy check). */
    ConfigKey PAUSE_DELTA_THRESHOLD = new ConfigKey("listen.play.pause_delta_threshold");
    /** Seconds around the last play write within which a remote-process death resumes play. */
    ConfigKey RESUME_PLAY_INTERVAL = new ConfigKey("listen.play.resume_play_interval");
    /** Volume balancing config ("min version,..." list read by VolumeConfig). */
    ConfigKey VOLUME_CONFIG = new ConfigKey("listen.play.volume_config");
    /** Bottom tabs: a device whose id ends in a two-digit number below this counts as a legacy device (BottomTabManager; 10 when unset). */
    ConfigKey legacyDeviceThreshold = new ConfigKey("listen.thresholdparam.legacy_device");
    /** Local music optimizations switched on: "all" or a comma-separated list of flags (LocalOptHelper; key name a guess). */
    ConfigKey RN0 = new ConfigKey("listen.localmusic.opt_flags");
    /** JSON array of url prefixes whose pages may clear all web cache (FileBridgeHandler; key name from the field). */
    ConfigKey galnovelClearAllCacheUrls = new ConfigKey("listen.otherparam.galnovel_clear_all_cache_urls");
    /** PlayerJumpHelper: pages the player jump skips; key name from the field. */
    ConfigKey PLAYER_JUMP_BLACK_PAGES = new ConfigKey("listen.otherparam.player_jump_black_pages");
    /** PlayerJumpHelper: percent for the play setting switch; key name from the field. */
    ConfigKey PLAY_SETTING_SWITCH_PERCENT = new ConfigKey("listen.otherparam.play_setting_switch_percent");
    /** AuthorPlayerFragment: 1 (the default) lets a cover click act; key name from the field. */
    ConfigKey COVER_CLICK_ENABLED = new ConfigKey("listen.switchparam.cover_click_enabled");
    /** KugouTingWebLogicOld: the web feature level command 935 answers (1 when unset); key name from the field. */
    ConfigKey WEB_FEATURE_LEVEL = new ConfigKey("listen.otherparam.web_feature_level");
    /** EkeyDecryptor: the AES key that decrypts a file's ekey; key name from the field. */
    ConfigKey ekeyAesKey = new ConfigKey("listen.otherparam.ekey_aes_key");
    /** LBookUtils: switch of the "confirm server data broken error" handling (on when unset); key name from the field. */
    ConfigKey BROKEN_ERR_CONFIRM_ENABLE = new ConfigKey("listen.switchparam.broken_err_confirm_enable");
    /** MusicMagicUtils: music-magic config switch (on when unset); key name from the field. */
    ConfigKey MUSIC_MAGIC_CONFIG_ON = new ConfigKey("listen.switchparam.music_magic_config_on");
    /** Stereo3DSoundEffect: output-device types the WYF effect is off for, "1,2" or "1"; key name from the field. */
    ConfigKey WYF_DEVICE_BLACKLIST = new ConfigKey("listen.otherparam.wyf_device_blacklist");
    /** MusicalNoteConfig: last user-id digits admitted to the task center ("037"; empty = all, -1 = none); key name from the field. */
    ConfigKey taskCenterUserIdSuffix = TASK_CENTER_USER_ID_SUFFIX;
    /** MusicalNoteConfig: task-center monitor (push) switch (on when unset); key name from the field. */
    ConfigKey taskCenterMonitor = TASK_CENTER_MONITOR;
    /** WelviTiaPresenter: account verification switch (0 = off, on when unset); key name from the field. */
    ConfigKey accountWelviTiaVerify = new ConfigKey("listen.switchparam.account_welvitia_verify");
    /** BaseWebLogic: the secret a web page key is AES-encrypted with; key name from the field. */
    ConfigKey WEB_KEY_SECRET = new ConfigKey("listen.otherparam.web_key_secret");
    /** VipIdentityUtils: whether the SSVIP offer is enabled by config; key name from the field. */
    ConfigKey ALLOW_SSVIP_CONFIG = new ConfigKey("listen.switchparam.allow_ssvip_config");
    /** SignedRequest/BaseSignedProtocol: area (region) request URLs; a request to one of them carries the last area params; key names from the fields. */
    ConfigKey AREA_PLAYLIST_URL = new ConfigKey("listen.url.area_playlist");
    ConfigKey AREA_SONG_URL = new ConfigKey("listen.url.area_song");
    ConfigKey AREA_ALBUM_URL = new ConfigKey("listen.url.area_album");
    ConfigKey AREA_SINGER_URL = new ConfigKey("listen.url.area_singer");
    ConfigKey AREA_RANK_URL = new ConfigKey("listen.url.area_rank");
    ConfigKey AREA_RECOMMEND_URL = new ConfigKey("listen.url.area_recommend");
    /** QualityFeeUtils: fee type code of playing / downloading the highest quality and of the super quality (0 when unset); key names from the fields. */
    ConfigKey highestQualityPlayFee = new ConfigKey("listen.otherparam.highest_quality_play_fee");
    ConfigKey highestQualityDownloadFee = new ConfigKey("listen.otherparam.highest_quality_download_fee");
    ConfigKey superQualityFee = new ConfigKey("listen.otherparam.super_quality_fee");

    /** UnbindMobileProtocolAuto: the app secret its request key is hashed from (md5 of appid + secret + version + clienttime); key name from the field; unset = empty secret, the server refuses the key. */
    ConfigKey appSecret = new ConfigKey("listen.otherparam.app_secret");

    /** DownloadJobManager: percentage draws kept per manager (isSampleMissed / isCdnEnabled / shouldSample / isExtraFeatureEnabled / isFeatureEnabled) and its retry count; key names from the fields. */
    ConfigKey SAMPLE_MISS_PERCENT = new ConfigKey("listen.downloadparam.sample_miss_percent");
    ConfigKey CDN_ENABLE_PERCENT = new ConfigKey("listen.downloadparam.cdn_enable_percent");
    ConfigKey SAMPLE_PERCENT = new ConfigKey("listen.downloadparam.sample_percent");
    ConfigKey EXTRA_FEATURE_PERCENT = new ConfigKey("listen.downloadparam.extra_feature_percent");
    ConfigKey FEATURE_PERCENT = new ConfigKey("listen.downloadparam.feature_percent");
    ConfigKey RETRY_COUNT = new ConfigKey("listen.downloadparam.retry_count");
    /** DownloadJobManager: flag G0 (1 = on) and the sampling rates J, L, X (per 100) and Z (per 10000); key names from the fields. */
    ConfigKey downloadFlagG0 = new ConfigKey("listen.downloadparam.flag_g0");
    ConfigKey downloadSampleRateJ = new ConfigKey("listen.downloadparam.sample_rate_j");
    ConfigKey downloadSampleRateL = new ConfigKey("listen.downloadparam.sample_rate_l");
    ConfigKey downloadSampleRateX = new ConfigKey("listen.downloadparam.sample_rate_x");
    ConfigKey downloadSampleRateZ = new ConfigKey("listen.downloadparam.sample_rate_z");
    /** DownloadJobManager P2P params: MV buffer size and the maximum peer count (twin of P2P_MIN_PEER_COUNT); key names from the fields. */
    ConfigKey P2P_MV_BUFFER_SIZE = new ConfigKey("listen.p2pparam.p2p_mv_buffer_size");
    ConfigKey P2P_MAX_PEER_COUNT = new ConfigKey("listen.p2pparam.p2p_max_peer_count");
    /** ContractFetcher: the key the contract query body is signed with (md5 of the params digest + key); key name from the field. */
    ConfigKey CONTRACT_SIGN_KEY = new ConfigKey("listen.wallet.contract_sign_key");
    /** PrivacySettingCommonFragment: the personal information notice page, in the privacy page keys' style; key name from the field. */
    ConfigKey PERSONAL_NOTICE_URL = new ConfigKey("listen.privacy.personal.notice.url");
}
