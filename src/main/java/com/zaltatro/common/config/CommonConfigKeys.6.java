package com.zaltatro.common.config;

/**
 * Shared table of remote configuration keys. Fields of an interface are implicitly public, static
 * and final, so each ConfigKey is built once, when the interface is first initialized, and every
 * reader gets the same instance. Each key string is a dotted path. Its first segment (listen,
 * show, ktv, kan, shortvideo) and the module segment after it group related entries. Editing a
 * string changes the key itself, while renaming a field only changes how code refers to it.
 */
public interface CommonConfigKeys {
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
}
