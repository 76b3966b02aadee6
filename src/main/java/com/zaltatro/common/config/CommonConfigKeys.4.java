package com.zaltatro.common.config;

/**
 * Every field here is implicitly public static final, so each ConfigKey is built once when the
 * interface is initialized and all readers share that instance. No constant refers to another, so
 * the textual order of initialization has no effect and lines can be regrouped freely. Each
 * ConfigKey receives the string literal, not the Java field name. Renaming a field leaves the key
 * text untouched, while editing a literal passes a different string.
 */
public interface CommonConfigKeys {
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
}
