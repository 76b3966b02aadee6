package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * Constants for the keys read from the remote config. Interface fields are implicitly public
 * static final, so each ConfigKey is built once when the interface is first initialized and shared
 * by every reader. Extending CommonConfigKeys lets callers reach both key sets through this one
 * type. A field declared here with the same name as one there would hide it.
 */
public interface KGConfigKeysBase extends CommonConfigKeys {

    /** 消息中心 */
    //消息中心新歌的跳转方式
    ConfigKey msgcenterNewsongJumpType = new ConfigKey("listen.switchparam.msgcenter_newsong_jumptype");

    /** 个人中心 */
    //用户偏好设置 - 获取偏好配置
    ConfigKey userPreferGetUserConfUrl = new ConfigKey("listen.userpreferservice.url.get_user_conf");
    /**
     * This is the update counterpart of the key above. The get and update URLs are separate keys,
     * so pointing one elsewhere leaves the other unchanged.
     */
    ConfigKey userPreferUpdateUserConfUrl = new ConfigKey("listen.userpreferservice.url.update_user_conf");

    /** 播放器 */
    ConfigKey sampleDefaultNoCopyrightStyle = new ConfigKey("listen.sampleparam.default_no_copyright_style");
    /**
     * The four player honor keys share the playerhonor prefix in their strings but sit under
     * different segments, switchparam and param. The full string is what tells the entries apart,
     * so keep each segment as written when moving or renaming a field.
     */
    ConfigKey playerHonorDataStyleSwitch = new ConfigKey("listen.switchparam.playerhonor_data_style");
    ConfigKey playerHonorDataH5 = new ConfigKey("listen.param.playerhonor_data_h5");
    ConfigKey playerHonorDataTip = new ConfigKey("listen.param.playerhonor_data_tip");
    ConfigKey playerHonorUpdateToast = new ConfigKey("listen.param.playerhonor_update_toast");

    /** 搜索 */
    ConfigKey sampleSearchDirectJumpWithResult = new ConfigKey("listen.sampleparam.search_direct_jump_with_result");

    //北冥接口请求弹窗
    ConfigKey ateGetDialogUrl = new ConfigKey("listen.ate.url.getdialog");
    //北冥接口页面规则
    ConfigKey ateDialogRulesUrl = new ConfigKey("listen.ate.url.dialog_rules");
    //北冥接口请求弹窗
    ConfigKey ateV2GetDialogUrl = new ConfigKey("listen.ate.url.v2_getdialog");
    //北冥接口页面规则
    ConfigKey ateV2DialogRulesUrl = new ConfigKey("listen.ate.url.v2_dialog_rules");
    //ate推荐弹窗上报
    ConfigKey ateDialogReportFailed = new ConfigKey("listen.ate.dialog.report_failed");
    //北冥接口上报曝光
    ConfigKey ateReportExposeUrl = new ConfigKey("listen.ate.url.report_expose");
    //北冥页面频控开关
    ConfigKey ateDialogFrequencyControlSwitch = new ConfigKey("listen.switchparam.ate.dialog_frequency_control");
    //北冥接口上报行为
    ConfigKey ateReportBehaviorUrl = new ConfigKey("listen.ate.url.report_behavior");
    //北冥接口上报撞名
    ConfigKey ateReportCollisionUrl = new ConfigKey("listen.ate.url.report_collision");

    /**
     * Only the string passed to ConfigKey identifies the entry; the field name is just a handle.
     * Keep the string exactly as written when editing this line.
     */
    ConfigKey playeDisableCtrlSoftwareSample = new ConfigKey("listen.sampleparam.playe_disable_ctrlsoftware");

    //互动消息 - 提交私信输入内容
    ConfigKey chatSubmitChatInputUrl = new ConfigKey("listen.chat.url.submit_chat_input");
    //互动消息 -  上报阈值
    ConfigKey chatStatRecordThreshold = new ConfigKey("listen.chat.stat.record_threshold");

    /**
     * EQ
     */
    ConfigKey eqEarphoneBrandBanner = new ConfigKey("listen.utilmodule.eq.earphone_brand_banner");
    /**
     * This key and the earphone brand banner key above form the EQ group and are read
     * independently.
     */
    ConfigKey eqEarphoneGuideView = new ConfigKey("listen.utilmodule.eq.earphone_guide_view");

    /**
     * There is one description key per listen mode: concise, young, old, run and car. No mode's
     * key is derived from another, so a new mode needs its own line here.
     */
    ConfigKey listenModeSwitchConciseDesc = new ConfigKey("listen.switchparam.listen_mode_switch_concise_desc");
    ConfigKey listenModeSwitchYoungDesc = new ConfigKey("listen.switchparam.listen_mode_switch_young_desc");
    ConfigKey listenModeSwitchOldDesc = new ConfigKey("listen.switchparam.listen_mode_switch_old_desc");
    ConfigKey listenModeSwitchRunDesc = new ConfigKey("listen.switchparam.listen_mode_switch_run_desc");
    ConfigKey listenModeSwitchCarDesc = new ConfigKey("listen.switchparam.listen_mode_switch_car_desc");

    ConfigKey historyShowIot = new ConfigKey("listen.switchparam.history_show_iot");

    ConfigKey ztcTaskVolume = new ConfigKey("listen.switchparam.ztc_task_volume");

    ConfigKey showNotificationWithBrand = new ConfigKey("listen.switchparam.show_notification_with_brand");

    ConfigKey musicVideoUploadApplyPrivError = new ConfigKey("listen.sampleparam.music_video.upload_apply_priv_error");

    /**
     * This key sits under admodule.interval_minus, while the two below sit under admodule.switch.
     * The three do not share one prefix.
     */
    ConfigKey mobilePlaybannerPasterV2Interval = new ConfigKey("listen.admodule.interval_minus.mobile_playbanner_paster_v2");
    ConfigKey stickAudioDefaultMute = new ConfigKey("listen.admodule.switch.stick_audio_default_mute");
    ConfigKey stickAdSeconds = new ConfigKey("listen.admodule.switch.stick_ad_seconds");

    //隐藏我的页面动态设置
    ConfigKey hideStarDynamicSetting = new ConfigKey("listen.switchparam.hide_star_dynamic_setting");

    //AB实验 判断是否发起请求资格
    ConfigKey freemodeHotstartNextdayRequestQualification = new ConfigKey("listen.switchparam.freemode.hotstart_nextday.request_qualification");

    ConfigKey manualLoginEnablePopDialog = new ConfigKey("listen.switchparam.manual_login.enable_pop_dialog");

    //AB实验 判断是否发起请求资格 （网络切换）
    ConfigKey freemodeNetStateChangeRequestQualification = new ConfigKey("isten.switchparam.freemode.net_state_change.request_qualification");

    // 歌单排序版本检测
    ConfigKey playlistSortShouldCheckVersion = new ConfigKey("listen.switchparam.playlist.sort_should_check_version");

    ConfigKey playlistSortTipDialogContent = new ConfigKey("listen.switchparam.playlist.sort_tip_dialog_content");

    ConfigKey playlistSortTipDialogBtn = new ConfigKey("listen.switchparam.playlist.sort_tip_dialog_btn");

    ConfigKey slideCaltaBexEntrance = new ConfigKey("listen.switchparam.slide_music_cloud_entrance");

    ConfigKey bgsongOpen = new ConfigKey("listen.switchparam.bgsong_open");
    /**
     * The background song card has two keys besides the bgsong_open switch above, one for auto
     * play and one for default expand. Each is a separate entry.
     */
    ConfigKey bgsongCardDonotAutoPlay = new ConfigKey("listen.switchparam.bgsong_card_donot_auto_play");
    ConfigKey bgsongCardDefaultExpand = new ConfigKey("listen.switchparam.bgsong_card_default_expand");
    //是否使用消息的默认title
    ConfigKey msgcenterUseDefaultTitle = new ConfigKey("listen.switchparam.msgcenter_use_default_title");
    /**
     * This white list is a separate key from the default title switch above, so either can be
     * changed without the other.
     */
    ConfigKey msgcenterUseTitleWhiteList = new ConfigKey("listen.switchparam.msgcenter_use_title_white_list");
    //设置消息中心置顶消息
    ConfigKey msgcenterTopShowMsg = new ConfigKey("listen.switchparam.msgcenter_top_show_msg");
    //消息中心置顶消息顺序
    ConfigKey msgcenterTopMsgOrder = new ConfigKey("listen.switchparam.msgcenter_top_msg_order");
    ConfigKey msgcenterNeedMergeMsg = new ConfigKey("listen.switchparam.msgcenter_need_merge_msg");
    //是否显示皮肤入口
    ConfigKey showSkinEntrance = new ConfigKey("listen.switchparam.show_skin_entrace");
    /**
     * The enable flag and the tag count below are separate keys under the same
     * msgcenter_session_tag prefix.
     */
    ConfigKey msgcenterSessionTagEnable = new ConfigKey("listen.switchparam.msgcenter_session_tag_enable");
    ConfigKey msgcenterSessionTagCount = new ConfigKey("listen.switchparam.msgcenter_session_tag_count");

    ConfigKey ucenterHideSomeCard = new ConfigKey("listen.switchparam.ucenter_hide_some_card");
    //订阅消息的合并消息标签
    ConfigKey msgcenterSubscribeMergeMsgTagConfig =  new ConfigKey("listen.msgcenter.subscribe.merge_msg_tag_config");
    /**
     * The recent play keys mix sample and config entries under switchparam; each string names its
     * own entry.
     */
    ConfigKey recentAllSaveSample = new ConfigKey("listen.switchparam.recent_all_save_sample");
    ConfigKey recentPlayConfig = new ConfigKey("listen.switchparam.recent_play_config");
    ConfigKey recentPlayOpenSample = new ConfigKey("listen.switchparam.recent_play_open_sample");
    ConfigKey recentCloudDeleteSample = new ConfigKey("listen.switchparam.recent_cloud_delete_sample");
    ConfigKey newSwitchQualitySample = new ConfigKey("listen.switchparam.new_switch_quality_sample");

    ConfigKey downloadTaskUnionQuery = new ConfigKey("listen.switchparam.download_task_union_query");

    ConfigKey recentQueueNewStyle = new ConfigKey("listen.switchparam.recent_queue_new_style");

    ConfigKey recFriendEntranceTopDaily = new ConfigKey("listen.switchparam.rec_friend_entrance_top_daily");

    ConfigKey recFriendEntranceTopVip = new ConfigKey("listen.switchparam.rec_friend_entrance_top_vip");

    /**
     * There are three search IP tab keys: a URL under url.ip_tab, a plain ip_tab and an
     * ip_tab_new. They are distinct entries, not one value in three forms.
     */
    ConfigKey searchIpTabUrl = new ConfigKey("listen.searchmodule.url.ip_tab");
    ConfigKey searchIpTab = new ConfigKey("listen.searchmodule.ip_tab");
    ConfigKey searchIpTabNew = new ConfigKey("listen.searchmodule.ip_tab_new");
    ConfigKey channelSongListOffset = new ConfigKey("listen.channelmodule.ip_song_list_offset");
    ConfigKey searchNavTab5 = new ConfigKey("listen.otherparam.search_nav_tab5");
    //搜索页综合tab的url
    ConfigKey searchMixTabV2Url = new ConfigKey("listen.searchmodule.url.mix_tab_v2");
    /**
     * The V3 mix tab URL sits beside the V2 key above as its own entry. Moving callers from one
     * version to the other means changing which field they read.
     */
    ConfigKey searchMixTabV3Url = new ConfigKey("listen.searchmodule.url.mix_tab_v3");

    ConfigKey searchComplexSearchWorkUrl = new ConfigKey("listen.searchmodule.url.complex_search_work");

    ConfigKey searchAikSongUrl = new ConfigKey("listen.searchmodule.url.search_aik_song");

    ConfigKey searchAccompanyResultAddAik = new ConfigKey("listen.switchparam.search_accompany_result_add_aik");

    ConfigKey searchMiniAppTabUrl = new ConfigKey("listen.searchmodule.url.mini_app_tab");

    ConfigKey memberTabComboListen = new ConfigKey("listen.member.tab.combo_listen");
    ConfigKey memberTabCardDatashow = new ConfigKey("listen.switchparam.member_tab_card_datashow");
    ConfigKey memberAdsUrl = new ConfigKey("listen.member.ads_url");

    //会员tab 每日好歌推荐
    ConfigKey memberEverydaySongRecommendUrl = new ConfigKey("listen.member.everyday_song_recommend_url");
    //会员tab 专辑VIP推荐
    ConfigKey memberAlbumVipRecommendUrl = new ConfigKey("listen.member.album_vip_recommend_url");
    //会员tab 专题推荐
    ConfigKey memberSpecialRecommendUrl = new ConfigKey("listen.member.special_recommend_url");
    //会员tab 热门歌手推荐
    ConfigKey memberHotSingerUrl = new ConfigKey("listen.member.hot_singer_url");
    //会员tab 主题列表
    ConfigKey memberThemeListUrl = new ConfigKey("listen.member.theme_list_url");
    //会员tab vip卡券列表
    ConfigKey memberVipCardRecommendUrl = new ConfigKey("listen.member.vip_card_recommend_url");

    ConfigKey sampleSearchSwitchQueryFilter = new ConfigKey("listen.sampleparam.search_switch_query_filter");
    ConfigKey localAuthoridMatch = new ConfigKey("listen.switchparam.local_authorid_match");
    ConfigKey quickNameplate = new ConfigKey("listen.switchparam.quick_nameplate");

    ConfigKey myPageVipDefaultWebp = new ConfigKey("listen.param_my_page_vip_default_webp");
    ConfigKey mobileWindowForeRequestInterval = new ConfigKey("listen.admodule.mobile_window.fore_request_interval");
    ConfigKey dhcpInfoSwitch = new ConfigKey("listen.common.dhcp_info.switch");
    ConfigKey setPreferenceToast = new ConfigKey("listen.param.set_preference_toast");
    ConfigKey sampleAllMusicTagsExpired = new ConfigKey("listen.sampleparam.all_music_tags_expired");
    ConfigKey allMusicLanguageTagsSort = new ConfigKey("listen.switchparam.all_music_language_tags_sort");
    ConfigKey allMusicGenreTagsSort = new ConfigKey("listen.switchparam.all_music_genre_tags_sort");
    ConfigKey myFavCollectNeedDialog = new ConfigKey("listen.switchparam.my_fav_collect_need_dialog");
    ConfigKey collectSortType = new ConfigKey("listen.switchparam.collect_sort_type");
    ConfigKey favDoubleClickGuideCount = new ConfigKey("listen.switchparam.fav_double_click_guide_count");
    ConfigKey favDoubleClickPageCount = new ConfigKey("listen.switchparam.fav_double_click_page_count");
    ConfigKey listScrollTopItemCount = new ConfigKey("listen.switchparam.list_scroll_top_item_count");
    ConfigKey listenPreferenceH5Link = new ConfigKey("listen.param.listen_preference_h5_link");
    ConfigKey showQuickPrefrence = new ConfigKey("listen.param.show_quick_prefrence");

    //歌单重名开关
    ConfigKey enablePlaylistDuplicate = new ConfigKey("listen.switchparam.enable_playlist_duplicate");
    ConfigKey enablePlaylistDuplicateTip = new ConfigKey("listen.switchparam.enable_playlist_duplicate_tip");

    //歌单美化皮肤列表
    ConfigKey playlistSkinThemeAll = new ConfigKey("listen.url.playlist_skin_theme_all");
    //歌单皮肤设置
    ConfigKey batchModifyPlaylistSkin = new ConfigKey("listen.url.batch_modify_playlist_skin");
    //歌单皮肤授权
    ConfigKey authPlaylistSkinTheme = new ConfigKey("listen.url.auth_playlist_skin_theme");

    //首页是否启用区分IP
    ConfigKey recTabFragmentEnableIpId = new ConfigKey("listen.switchparam.rec_tab_fragment_enable_ip_id");

    /**
     * The Two, Three and Four background keys come in four groups: viper display, viper quality,
     * hires and dolby. That makes twelve keys in all, and a new group needs its own three.
     */
    ConfigKey memberViperDisplayTwoBg = new ConfigKey("listen.switchparam.url.member_viper_display_two_bg");
    ConfigKey memberViperDisplayThreeBg  = new ConfigKey("listen.switchparam.url.member_viper_display_three_bg");
    ConfigKey memberViperDisplayFourBg  = new ConfigKey("listen.switchparam.url.member_viper_display_four_bg");

    ConfigKey memberViperQualityTwoBg = new ConfigKey("listen.switchparam.url.member_viper_quality_two_bg");
    ConfigKey memberViperQualityThreeBg  = new ConfigKey("listen.switchparam.url.member_viper_quality_three_bg");
    ConfigKey memberViperQualityFourBg  = new ConfigKey("listen.switchparam.url.member_viper_quality_four_bg");

    ConfigKey memberHiresTwoBg  = new ConfigKey("listen.switchparam.url.member_hires_two_bg");
    ConfigKey memberHiresThreeBg  = new ConfigKey("listen.switchparam.url.member_hires_three_bg");
    ConfigKey memberHiresFourBg  = new ConfigKey("listen.switchparam.url.member_hires_four_bg");

    ConfigKey memberDolbyTwoBg  = new ConfigKey("listen.switchparam.url.member_dolby_two_bg");
    ConfigKey memberDolbyThreeBg  = new ConfigKey("listen.switchparam.url.member_dolby_three_bg");
    ConfigKey memberDolbyFourBg  = new ConfigKey("listen.switchparam.url.member_dolby_four_bg");

    //天气背景推荐
    ConfigKey recWeatherSunny  = new ConfigKey("listen.switchparam.url.rec_weather_sunny");
    /**
     * These weather background keys follow the sunny key above, one per weather plus a black mode
     * key, all under switchparam.url.
     */
    ConfigKey recWeatherSnow  = new ConfigKey("listen.switchparam.url.rec_weather_snow");
    ConfigKey recWeatherWindy  = new ConfigKey("listen.switchparam.url.rec_weather_windy");
    ConfigKey recWeatherRain  = new ConfigKey("listen.switchparam.url.rec_weather_rain");
    ConfigKey recWeatherBlackMode  = new ConfigKey("listen.switchparam.url.rec_weather_black_mode");

    /**
     * The tips group has four keys: a URL, a next cycle value, an expose count and a click count.
     * Each is looked up separately.
     */
    ConfigKey viperDisplayTipsUrl  = new ConfigKey("listen.param.viper_display_tips_url");
    ConfigKey viperDisplayTipsNextCycle  = new ConfigKey("listen.param.viper_display_tips_next_cycle");
    ConfigKey viperDisplayTipsExposeCount  = new ConfigKey("listen.param.viper_display_tips_expose_count");
    ConfigKey viperDisplayTipsClickCount  = new ConfigKey("listen.param.viper_display_tips_click_count");

    ConfigKey viperBluetoothEnhance  = new ConfigKey("listen.otherparam.quality.viper_bluetooth_enhance");
    ConfigKey viperBluetoothEnhanceLabel = new ConfigKey("listen.otherparam.quality.viper_bluetooth_enhance_label");
    ConfigKey viperMastertapeBluetoothEnhanceLabel = new ConfigKey("listen.otherparam.quality.viper_mastertape.bluetooth_enhance_label");
    ConfigKey viperClearBluetoothEnhanceLabel = new ConfigKey("listen.otherparam.quality.viper_clear.bluetooth_enhance_label");

    /**
     * The V2 bluetooth enhance keys sit under viper_bluetooth with a dot before enhance, unlike
     * the older keys above. Each string must stay exactly as written to find its entry.
     */
    ConfigKey viperBluetoothEnhanceLabelV2 = new ConfigKey("listen.otherparam.quality.viper_bluetooth.enhance_label_v2");
    ConfigKey viperBluetoothEnhanceV2 = new ConfigKey("listen.otherparam.quality.viper_bluetooth.enhance_v2");

    ConfigKey queryNameplate = new ConfigKey("listen.vip.url.query_nameplate");

    ConfigKey searchSongV3AddAlbumHighlight = new ConfigKey("listen.searchmodule.url.song_v3_add_album_highlight");

    /**
     * The max selection and title keys sit under thresholdparam, while the start listen key below
     * sits under switchparam.
     */
    ConfigKey recSingerMaxSelectSinger = new ConfigKey("listen.thresholdparam.rec_singer_max_select_singer");
    ConfigKey recSingerTitle = new ConfigKey("listen.thresholdparam.rec_singer_title");
    ConfigKey recSingerStartListen = new ConfigKey("listen.switchparam.rec_singer_start_listen");

    ConfigKey recommendAlbumaudioV4 = new ConfigKey("listen.utilmodule.url.recommend_albumaudio_v4");
    /**
     * The V5 recommend URL is its own key beside V4. Both stay available until no caller reads the
     * older one.
     */
    ConfigKey recommendAlbumaudioV5 = new ConfigKey("listen.utilmodule.url.recommend_albumaudio_v5");

    ConfigKey changeModeInterval2 = new ConfigKey("listen.change_mode_interval_2");

    ConfigKey cantSendBi = new ConfigKey("listen.cant_send_bi");
    /**
     * This try request key is separate from the cant_send_bi key above and shares its prefix.
     */
    ConfigKey cantSendBiTryRequest = new ConfigKey("listen.cant_send_bi_try_request");

    ConfigKey playerBlockVisualizer = new ConfigKey("listen.player.block_visualizer");

    ConfigKey playerBlockV20 = new ConfigKey("listen.player.block_v20");

    ConfigKey playerBlockNavbar = new ConfigKey("listen.player.block_navbar");

    ConfigKey playerSupportSaveBitmap = new ConfigKey("listen.player.support_save_bitmap");

    ConfigKey specialRecommendSize = new ConfigKey("listen.switchparam.special_recommend_size");

    /**
     * The minimum size is its own key, apart from the size key above, so the two can be set
     * independently.
     */
    ConfigKey specialRecommendMinSize = new ConfigKey("listen.switchparam.special_recommend_min_size");
    ConfigKey specialRecommendShow = new ConfigKey("listen.switchparam.special_recommend_show");
    ConfigKey resumeRecentAutoBackup = new ConfigKey("listen.switchparam.resume_recent_auto_backup");
    ConfigKey searchSongFavTopSample = new ConfigKey("listen.searchmodule.song_fav_top_sample");
    ConfigKey searchSongShowFavSample = new ConfigKey("listen.searchmodule.song_show_fav_sample");
    ConfigKey orderDialogSsvipIcon = new ConfigKey("listen.switchparam.order_dialog_ssvip_icon");

    ConfigKey collectEffectGuideShowCount = new ConfigKey("listen.param.collect_effect_guide_show_count");
    ConfigKey collectEffect = new ConfigKey("listen.switchparam.collect_effect");
    ConfigKey collecteffectValbeNiaH5 = new ConfigKey("listen.url.collecteffect_fee_intercept_h5");

    ConfigKey popularizationTaskReport = new ConfigKey("listen.url.popularization_task_report");
    ConfigKey baseSongRecTabConfigData = new ConfigKey("listen.url.base_song_rec_tab_config_data");
    ConfigKey baseSongRecTabChannelList = new ConfigKey("listen.url.base_song_rec_tab_channel_list");

    ConfigKey baseSongRecTabSpecialList = new ConfigKey("listen.url.base_song_rec_tab_special_list");

    ConfigKey baseSongRecTabSongList = new ConfigKey("listen.url.base_song_rec_tab_song_list");

    ConfigKey settingAdList = new ConfigKey("listen.admodule.setting_ad_list");
    ConfigKey requestSpiritStateChange = new ConfigKey("listen.switchparam.request_spirit_state_change");

    /**
     * DIY播放器
     */
    ConfigKey diyPlayerEditComponentList = new ConfigKey("diy_player.edit.component_list");
    /**
     * The DIY player keys start with diy_player. and carry no listen. prefix, unlike most keys in
     * this interface. Adding the prefix would point the lookup at a different entry.
     */
    ConfigKey diyPlayerEditThemeList = new ConfigKey("diy_player.edit.theme_list");
    ConfigKey diyPlayerGetUserTheme = new ConfigKey("diy_player.get.user_theme");
    /**
     * The def_theme2 and def_theme3 keys are separate entries, not one key with a number appended
     * at runtime.
     */
    ConfigKey diyPlayerGetDefTheme2 = new ConfigKey("diy_player.get.def_theme2");
    ConfigKey diyPlayerGetDefTheme3 = new ConfigKey("diy_player.get.def_theme3");
    ConfigKey diyPlayerGetEntryDetail = new ConfigKey("diy_player.get.entry_detail");
    ConfigKey diyPlayerEditCheckExpired = new ConfigKey("diy_player.edit.check_expired");
    ConfigKey diyPlayerEditCheckSetTheme = new ConfigKey("diy_player.edit.check_set_theme");
    ConfigKey diyPlayerEditSetUserTheme = new ConfigKey("diy_player.edit.set_user_theme");
    ConfigKey diyPlayerEditUserCustomBg = new ConfigKey("diy_player.edit.user_custom_bg");
    ConfigKey diyPlayerGuideShowCount = new ConfigKey("diy_player.guide_show_count");
    ConfigKey diyPlayerGuideEditInterval = new ConfigKey("diy_player.guide_edit_interval");
    ConfigKey diyPlayerGuideEditYear = new ConfigKey("diy_player.guide.edit_year");
    ConfigKey diyPlayerDefaultThemeUrl = new ConfigKey("diy_player.default_theme.url");
    ConfigKey diyPlayerActivityDialogShow = new ConfigKey("diy_player.activity.dialog_show");
    ConfigKey diyPlayerFeeH5 = new ConfigKey("diy_player.fee.h5");
    ConfigKey diyPlayerShareQrcode = new ConfigKey("diy_player.share.qrcode");
    ConfigKey diyPlayerGetMinimalTheme = new ConfigKey("diy_player.get.minimal_theme");

    /**
     * CD 转盘
     */
    ConfigKey cdDynamicPlayerGuideUrl = new ConfigKey("listen.cd_dynamic_player.guide_url");
    /**
     * The CD dynamic player URL keys all share the listen.cd_dynamic_player prefix in their
     * strings.
     */
    ConfigKey cdDynamicPlayerGetRecordRackById = new ConfigKey("listen.cd_dynamic_player.get_record_rack_by_id");
    ConfigKey cdDynamicPlayerGetRecord = new ConfigKey("listen.cd_dynamic_player.get_record");
    ConfigKey cdDynamicPlayerGetSongRecordRackList = new ConfigKey("listen.cd_dynamic_player.get_song_record_rack_list");
    ConfigKey cdDynamicPlayerCheckUserRecordRack = new ConfigKey("listen.cd_dynamic_player.check_user_record_rack");
    ConfigKey cdDynamicPlayerSetRecord = new ConfigKey("listen.cd_dynamic_player.set_record");
    ConfigKey cdDynamicPlayerSetUserShareImg = new ConfigKey("listen.cd_dynamic_player.set_user_share_img");
    ConfigKey cdDynamicPlayerListUrl = new ConfigKey("listen.cd_dynamic_player.list_url");
    ConfigKey cdDynamicPlayerSettingDefaultUrl = new ConfigKey("listen.cd_dynamic_player.setting_default_url");
    ConfigKey cdDynamicPlayerAutoEnterFullTime = new ConfigKey("listen.cd_dynamic_player.auto_enter_full_time");
    ConfigKey cdDynamicPlayerChangeLyricEnable = new ConfigKey("listen.cd_dynamic_player.change_lyric_enable");
    ConfigKey cdDynamicPlayerGuideDialogEnable = new ConfigKey("listen.cd_dynamic_player.guide_dialog_enable");
    ConfigKey cdDynamicPlayerShareEnable = new ConfigKey("listen.cd_dynamic_player.share_enable");
    ConfigKey cdDynamicPlayerChangeSkinEnable = new ConfigKey("listen.cd_dynamic_player.change_skin_enable");
    /**
     * This key sits in the CD group, but its string starts with listen.land_svip_upgrade_bar
     * rather than listen.cd_dynamic_player.
     */
    ConfigKey landSvipUpgradeBarEnable = new ConfigKey("listen.land_svip_upgrade_bar.enable");
    /**
     * This is an enable key for the CD dynamic player as a whole. It sits beside the per feature
     * enable keys above and is a separate entry from them.
     */
    ConfigKey cdDynamicPlayerEnable = new ConfigKey("listen.cd_dynamic_player.enable");
    ConfigKey cdDynamicPlayerLyricNewEnable = new ConfigKey("listen.cd_dynamic_player.lyric_new_enable");

    ConfigKey vipUserPrivilegeBiSample = new ConfigKey("listen.vip_user_privilege.bi_sample");

    ConfigKey vipSendParamsGlobalPayEnable = new ConfigKey("listen.vip_send_params.global_pay_enable");

    ConfigKey vipPlayerSupportFoldPadEnable = new ConfigKey("listen.vip_player.support_fold_pad_enable");

    /**
     * The forbidden device type key is under listen.cd_dynamic, without the _player suffix the
     * group's other strings carry.
     */
    ConfigKey cdDynamicForbiddenDeviceType = new ConfigKey("listen.cd_dynamic.forbidden_device_type");

    ConfigKey playerImmerseFirstMainFlag = new ConfigKey("listen.player.immerse_first_main_flag");
    ConfigKey playerImmerseAsyncFlag = new ConfigKey("listen.player.immerse_async_flag");
    ConfigKey downloadNormalUserAuthTipsEnable = new ConfigKey("listen.download_normal_user.auth_tips.enable");
    /**
     * There are five dialog_h5 keys, one per dialog: background listen part, play all intercept,
     * viper enhance, horizontal viper enhance and bar jump.
     */
    ConfigKey vipBackgroundListenPartDialogH5 = new ConfigKey("listen.vip.background_listen_part.dialog_h5");
    ConfigKey seltaNexInterceptDialogH5 = new ConfigKey("listen.vip.play_all_intercept.dialog_h5");
    ConfigKey vipViperEnhanceDialogH5 = new ConfigKey("listen.vip.viper_enhance.dialog_h5");
    ConfigKey vipViperEnhanceHorizontalDialogH5 = new ConfigKey("listen.vip.viper_enhance_horizontal.dialog_h5");
    ConfigKey vipBarJumpDialogH5 = new ConfigKey("listen.vip.bar_jump.dialog_h5");
    ConfigKey vipHorizonShowEnable = new ConfigKey("listen.vip.horizon_show.enable");
    ConfigKey vipViperEnhanceShowFrequency = new ConfigKey("listen.vip.viper_enhance_show.frequency");
    ConfigKey vipOverdueIgnoreRequestingEnable = new ConfigKey("listen.vip_overdue.ignore_requesting_enable");

    ConfigKey vipSsvipMp3CouponConfigText = new ConfigKey("listen.vip.ssvip_mp3_coupon.config_text");

    ConfigKey vipBatchDownloadSwitch = new ConfigKey("listen.vip_batch.download_switch");

    /**
     * The normal and vip batch download switches are separate keys, so each user group can be
     * switched on its own.
     */
    ConfigKey normalBatchDownloadSwitch = new ConfigKey("listen.normal_batch.download_switch");
    ConfigKey vipPendantOverdueDialogUrl = new ConfigKey("listen.vip_pendant_overdue.dialog_url");
    /**
     * The URL key above and this enable key share the vip_pendant_overdue prefix and are read
     * independently. The same goes for the two vip_zero_update keys below.
     */
    ConfigKey vipPendantOverdueH5Enable = new ConfigKey("listen.vip_pendant_overdue.h5_enable");
    ConfigKey vipZeroUpdateSsvipUrl = new ConfigKey("listen.vip_zero_update.ssvip_url");
    ConfigKey vipZeroUpdateSsvipEnable = new ConfigKey("listen.vip_zero_update.ssvip_enable");
    ConfigKey singAccompanyJumpToSsvipEnable = new ConfigKey("listen.sing_accompany.jump_to_ssvip_enable");
}
