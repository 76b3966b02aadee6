package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * Fields of an interface are implicitly public static final. Each ConfigKey here is therefore
 * created once, when the interface is first initialized, and every reader shares that same
 * instance. This interface extends CommonConfigKeys, so the inherited keys can also be reached
 * through this type. A field declared here with the same name as an inherited one hides it for
 * code that reads through KGConfigKeysBase. The string passed to a ConfigKey does not always
 * follow the field name, so match an entry by its string, not by its field name.
 */
public interface KGConfigKeysBase extends CommonConfigKeys {

    // 展示看界面开关
    ConfigKey kanShowVideoEnable = new ConfigKey("listen.switchparam.kan.show_video_enable");
    //大咖人学歌，k+获取可创建作品
    ConfigKey gsingerKsongCreateUrl = new ConfigKey("ktv.song.url.gsinger_ksong_create");
    //大卡人学歌，k+上传作品
    ConfigKey gsingerUploadUrl = new ConfigKey("ktv.song.url.gsinger_upload");
    //已下载文件转码授权
    ConfigKey gsingerGetAuthorizationUrl = new ConfigKey("ktv.song.url.gsinger_get_authorization");
    //好友的可听作品描述
    ConfigKey mineKgeFriendOpusDescUrl = new ConfigKey("ktv.url.mine_kge_friend_opus_desc");
    //评分接口
    ConfigKey getGradesUrl = new ConfigKey("listen.musicgrades.url.get_grades");
    //评分数据修改接口
    ConfigKey postGradesUrl = new ConfigKey("listen.musicgrades.url.post_grades");
    //音乐评分开关
    ConfigKey musicGradesSwitch = new ConfigKey("listen.switchparam.music_grades");
    //收藏歌曲到好友首页开关
    ConfigKey favAudioEnableFriendV2 = new ConfigKey("listen.switchparam.fav_audio.enable_friend_v2");
    //ACC乐谱的购买状态查询接口
    ConfigKey accPayStatusUrl = new ConfigKey("ktv.song.url.acc_pay_status");
    //播放页右上角超清母带的引导提示
    ConfigKey viperMultitrackUserTips = new ConfigKey("listen.otherparam.viper_multitrack_user_tips");
    //空间音频进入播放页播放设置前的公布表演到动态的引导的优化
    ConfigKey viperSpacePerformance = new ConfigKey("listen.switchparam.viper_space_performance");
    //听歌状态动态内容配置
    ConfigKey userInfoDynamicTime = new ConfigKey("listen.switchparam.user_info_dynamic_time");
    //听歌状态发动态开关
    ConfigKey userStatusDynamic = new ConfigKey("listen.switchparam.user_status_dynamic");
    //官方VIP相关开关
    ConfigKey viperLimitFreeOverdueDialogEnable = new ConfigKey("listen.switchparam.viper.limitfree.overdue_dialog_enable");
    //官方VIP相关配置
    ConfigKey viperLimitFreeOverdueDialogUserTailNumber = new ConfigKey("listen.otherparam.viper.limitfree.overdue_dialog_user_tailnumber");
    //官方VIP相关配置
    ConfigKey viperLimitFreeOverdueDialogConfig = new ConfigKey("listen.otherparam.viper.limitfree.overdue_dialog_config");
    //口袋账本祝福默认内容
    ConfigKey viperBlessDefaultContent = new ConfigKey("listen.otherparam.viper.bless_default_content");
    //口袋账本一转N发起祝福接口
    ConfigKey viperMagicShareCheckUrl = new ConfigKey("listen.utilmodule.url.viper.magic_share_check");
    //听歌期间CD面板pag特效开关
    ConfigKey playerCdPagAd = new ConfigKey("listen.switchparam.player_cd_pag_ad");
    //听歌期间定制PAG广告开关
    ConfigKey playerCdPagAdOthers = new ConfigKey("listen.switchparam.player_cd_pag_ad.others");
    //自由畅听模式引导推广文案
    ConfigKey lbookFreeModePromotionTitle = new ConfigKey("listen.otherparam.lbook_free_mode.promotion_title");
    //自由畅听模式引导弹窗文案、展示限制
    ConfigKey lbookFreeModeDialogTailNum = new ConfigKey("listen.otherparam.lbook_free_mode.dialog_tail_num");
    //自由畅听模式目录拉取个数
    ConfigKey lbookFreeModeAlbumDbCount = new ConfigKey("listen.otherparam.lbook_free_mode.album_db_count");
    //自由畅听书籍详情页免广配额的刷新策略
    ConfigKey lbookFreeModeInfoRefreshConfig = new ConfigKey("listen.otherparam.lbook_free_mode.info_refresh_config");
    //自由畅听模式相关接口调整
    ConfigKey lbookFreeModeCheckUseNew = new ConfigKey("listen.otherparam.lbook_free_mode.check_use_new");
    //口袋账本请求弹窗标签接口
    ConfigKey askMagicRequestMagicUrl = new ConfigKey("listen.utilmodule.url.magic.ask_magic_request_magic");
    //口袋账本根据弹窗下发的标签查询详细标签和标签分类接口
    ConfigKey askMagicGetNewUrl = new ConfigKey("listen.utilmodule.url.magic.ask_magic_get_new");
    //口袋账本弹窗点击上报接口
    ConfigKey askMagicShowReportUrl = new ConfigKey("listen.utilmodule.url.magic.ask_magic_show_report");
    //口袋账本引导配置
    ConfigKey magicPlayerGuideConfig = new ConfigKey("listen.otherparam.maigc_player_guide_config");
    //播放页报关阴影提示接口
    ConfigKey viperPlaypagePromotionUrl = new ConfigKey("listen.utilmodule.url.viper.playpage_promotion");
    //一键增强策略播放核心透传的冷静期控制
    ConfigKey onekeyIncreaseCoolingOffPeriod = new ConfigKey("listen.otherparam.onekey_increase.coolingoff_period");
    // 小屏时中间弹窗等比缩小，缓解控件溢出
    ConfigKey magicDialogSmallScreen = new ConfigKey("listen.otherparam.magic_dialog_small_screen");
    //口袋账本改版引导 从随心听对应场景进入播放页引导推广的开关
    ConfigKey magicNewGuideConfig = new ConfigKey("listen.switchparam.magic_new_guide_config");
    //口袋账本改版后，对应的播放页引导配置
    ConfigKey magicPlayerNewGuideConfig = new ConfigKey("listen.otherparam.magic_player_new_guide_config");
    //记录播放页口袋账本弹窗的“听到好评”下发的热评的开关是否开启
    ConfigKey magicPromotionTipsHucheHotComment = new ConfigKey("listen.switchparam.magic_promotion_tips.huche_hot_comment");
    //3D特效不再依赖当前vpf 改为从配置里拉取
    ConfigKey eq3dLiyiSpeakVpf = new ConfigKey("listen.otherparam.eq_3d_liyi.speak_vpf");
    //空间音频包下载链接
    ConfigKey eqSpatial3dZipUrl = new ConfigKey("listen.otherparam.eq_spatial_3d.zip_url");
    //空间音频动画链接
    ConfigKey eqSpatial3dPagZipUrl = new ConfigKey("listen.otherparam.eq_spatial_3d.pag_zip_url");
    //空间音频组件策略配置
    ConfigKey eqSpatial3dStrategyLimit = new ConfigKey("listen.otherparam.eq_spatial_3d.strategy_limit");
    //更新低延迟音质标识的轮询周期
    ConfigKey songQualityBluetoothTagUpdateInterval = new ConfigKey("listen.otherparam.song_quality_bluetooth.tag_update_interval");
    //更新普通音质标识的轮询周期
    ConfigKey songQualityTagUpdateInterval = new ConfigKey("listen.otherparam.song_quality.tag_update_interval");
    //播放释放和生成播放引擎时是否检查当前播放状态
    ConfigKey songQualityCheckConfig = new ConfigKey("listen.switchparam.song_quality.check_config");
    //口袋账本上移改造 口袋账本依附于音量面板 适配上移
    ConfigKey magicPullUpAdapt = new ConfigKey("listen.switchparam.magic.pull_up_adapt");
    //变速带来的音质适配开关
    ConfigKey speedStretchAdaptQuality = new ConfigKey("listen.switchparam.speed_stretch.adapt_quality");
    //3D彩蛋下发speak_vpf后是否做vpf相关预处理
    ConfigKey eq3dLiyiSpeakVpfSwitch = new ConfigKey("listen.switchparam.eq_3d_liyi.speak_vpf_switch");
    //根据playFragment.viewHeight，去减少推荐浮球和推荐评论相对于底部的相对高度
    ConfigKey eqUiNaviHeightSwitch = new ConfigKey("listen.switchparam.eq_ui.navi_height_switch");
    //听歌时是否加上口袋钉钉铃铛
    ConfigKey eqCommentAddViperName = new ConfigKey("listen.switchparam.eq_comment.add_viper_name");
    //存在播放设置时是否显示随心听
    ConfigKey eqPlayerShowPlaylistState = new ConfigKey("listen.switchparam.eq_player.show_playlist_state");
    //eq venus vip动画超时时间
    ConfigKey eqVipAnimTimeout = new ConfigKey("listen.otherparam.eq_vip.anim_timeout");
    // 高清全景声 性能白名单
    ConfigKey atmosSpeedPerformanceWhitelist = new ConfigKey("listen.otherparam.atmos_speed.performance_whitelist");
    // 音乐伴奏 变速干声 性能黑名单
    ConfigKey musicAccompanySpeedStretchPerformanceBlacklist = new ConfigKey("listen.otherparam.musicaccompany_speedstretch.performance_blacklist");
    //AI歌单试听提示语
    ConfigKey aiSheetTips = new ConfigKey("listen.otherparam.ai_sheet_tips");
    //AI过渡歌曲的开关
    ConfigKey telreNorPlayListSwitch = new ConfigKey("listen.switchparam.ai_magic_play_list_switch");
    //修改播放设置请求超时时间
    ConfigKey eqPlayListModifyTimeOut = new ConfigKey("listen.otherparam.eq_play_list.modify_time_out");
    //随心听AI Bar 滑动优化
    ConfigKey playlistAiBarScrollOpt = new ConfigKey("listen.switchparam.playlsit.ai_bar_scroll_opt");
    //听歌时播放页左上角角标按旧版适配的开关
    ConfigKey magicCornerAdaptOld = new ConfigKey("listen.switchparam.magic.corner_adapt_old");
    //口袋账本首页根据策略是否直接拉取口袋账本的个数
    ConfigKey magicPlaylistDbCount = new ConfigKey("listen.otherparam.magic_playlist_db_count");
    //口袋账本编辑页，当前生效的是否需要排在前面的开关
    ConfigKey entryPlaylistEditSeFirst = new ConfigKey("listen.switchparam.entry_playlist.edit_se_first");
    //口袋账本编辑页，聚合标签最多展示量
    ConfigKey entryPlaylistEditTextTailNum = new ConfigKey("listen.otherparam.entry_playlist.edit_text_tail_num");
    //APP侧收到播放回调后请求eq upload设备和配置的耳机设备做比较，是否在N分钟后未连接，若未连接，则取消请求和ui变更
    ConfigKey eqUploadDeviceOverdueMin = new ConfigKey("listen.otherparam.eq_upload_device.overdue_min");
    //vip卡片弹窗出现时间间隔n天
    ConfigKey viperCertDialogTimeInterval = new ConfigKey("listen.otherparam.vipercertdialog.time_interval");
    //口袋账本无资源弹窗开关，如果为关，关闭口袋账本时，将回退到原有逻辑
    ConfigKey magicPlaylistNoResourceDialog = new ConfigKey("listen.switchparam.magic_playlist.no_resource_dialog");
    //专享卡list获取
    ConfigKey viperLimitListUrl = new ConfigKey("listen.utilmodule.url.viper.limit_list");
    //专享卡check
    ConfigKey viperLimitCheckUrl = new ConfigKey("listen.utilmodule.url.viper.limit_check");
    //专享卡申请领取
    ConfigKey viperLimitReceiveUrl = new ConfigKey("listen.utilmodule.url.viper.limit_recevice");
    //专享卡领取弹窗超时以及排序优化
    ConfigKey viperLimitReceiveTimeout = new ConfigKey("listen.otherparam.viper.limit_receive_timeout");
    //专享卡列表拉取以及排序策略配置
    ConfigKey viperLimitListFrequency = new ConfigKey("listen.otherparam.viper.limit_list_frequency");
    //根据歌曲hash获取歌手单曲信息接口
    ConfigKey guideGetSingerInfoUrl = new ConfigKey("rec.guide.get_singer_info");
    //根据歌曲hash获取歌手相似歌手单曲信息接口
    ConfigKey guideGetSimilarSingerInfoUrl = new ConfigKey("rec.guide.get_similar_singer_info");
    //控制歌手页推荐歌手曲目改版tab对应的样式
    ConfigKey recSingerTabConfig = new ConfigKey("listen.switchparam.rec_singer_tab_config");

    //根据策略限制mv上传大小的并发
    ConfigKey alveTixConcurrentSegmentSize = new ConfigKey("listen.mv.upload.concurrent_segment_size");
    //根据策略限制mv上传任务的并发
    ConfigKey alveTixConcurrentRequestSize = new ConfigKey("listen.mv.upload.concurrent_request_size");
    //根据策略限制mv上传大小的并发（总开关）
    ConfigKey alveTixConcurrentSwitch = new ConfigKey("listen.mv.upload.concurrent_switch");


    //sv插件用release还是canary包
    ConfigKey svPluginDownloadRelease = new ConfigKey("listen.sv.svplugin_download_release");
    //免费畅听模式前置闪屏间隔控制时间
    ConfigKey obleVelModePreposeSplashInterval = new ConfigKey("listen.otherparam.free_listen_mode.prepose_splash_interval");
    //APP打开时播放问候语
    ConfigKey playHellokugouInslient = new ConfigKey("listen.switchparam.play_hellokugou_inslient");
    //本地缓存打点参数
    ConfigKey localAssetPlaySongRecentDays = new ConfigKey("listen.localasset.playsong_recentdays");
    /**
     * Part of the local cache reporting group named by the comment above. It shares the
     * listen.localasset prefix with the recent-days key.
     */
    ConfigKey localAssetPlaySongCount = new ConfigKey("listen.localasset.playsong_count");
    /**
     * This entry and welmeTraPlaySongDuration below both end in playsong_duration. They are
     * still distinct keys because their prefixes differ, listen.localasset here and
     * listen.welmetra below.
     */
    ConfigKey localAssetPlaySongDuration = new ConfigKey("listen.localasset.playsong_duration");
    /**
     * Uses the listen.welmetra prefix, so editing the listen.localasset duration string above
     * leaves this entry unchanged.
     */
    ConfigKey welmeTraPlaySongDuration = new ConfigKey("listen.welmetra.playsong_duration");
    /**
     * Last key of the group that uses the listen.localasset prefix.
     */
    ConfigKey localAssetPlaySongTimeoutDays = new ConfigKey("listen.localasset.playsong_timeoutdays");
    /**
     * This string sits under listen.switchparam, unlike the rest of this group. It belongs to the
     * group by its position only, not by its prefix.
     */
    ConfigKey welmeTraPercent = new ConfigKey("listen.switchparam.history_cloud_percent");

    //听歌识曲页面，应用内唤醒上报slotId配置，取多渠道策略后wsdk每次启动自主拉取
    ConfigKey virtualModelGetConfigUrl = new ConfigKey("listen.virtualmodel.get_config");
    //多轨播放设置页面，歌曲hash回查补全接口
    ConfigKey multitrackHashCompletionUrl = new ConfigKey("listen.url.multitrack.hash_completion");
    //音乐标签信息补全接口
    ConfigKey musicTagsCompletionUrl = new ConfigKey("listen.url.music_tags_completion");
    //多轨，歌曲hash回查处理周期
    ConfigKey multitrackHashCompletionPeriod = new ConfigKey("listen.otherparam.multitrack.hash_completion_period");
    //多轨，设置页，跳转开通煽情说话音箱的说明链接
    ConfigKey multitrackTips = new ConfigKey("listen.otherparam.multitrack.tips");
    //超清母带播放设置性能白名单
    ConfigKey multitrackPerformanceWhitelist = new ConfigKey("listen.otherparam.multitrack.performance_whitelist");
    //歌词hash回查，单次请求歌曲个数最大值
    ConfigKey multitrackHashCompletionCount = new ConfigKey("listen.otherparam.multitrack.hash_completion_count");
    //播放音量增益信息实时拉取接口
    ConfigKey volumeGainUrl = new ConfigKey("listen.url.volume_gain");
    //铃声设置动画
    ConfigKey ringtoneSetAnim = new ConfigKey("listen.switchparam.ringtone_set_anim");
    //铃声设置button字体颜色
    ConfigKey ringtoneBtnSetColor = new ConfigKey("listen.switchparam.ringtone_btn_set_color");
    //听歌页面[更多]icon在gone或可显示但透明度为0时是不是直接skip选项的icon
    ConfigKey playerMoreSkipNewFlag = new ConfigKey("listen.switchparam.player_more_skip_newflag");
    //H5积分任务和推荐广告直接给管services的tbs设置gdt广告UA
    ConfigKey h5TaskCenterEnableGdtUa = new ConfigKey("listen.switchparam.h5_task_center_enable_gdt_ua");

    // 见证时刻
    ConfigKey tingFocusAdEndcardTime = new ConfigKey("listen.ting.focusad_endcard_time");
    /**
     * Second key of the 见证时刻 group. It and tingFocusAdEndcardTime differ only in the last segment
     * after listen.ting.
     */
    ConfigKey tingFocusAdAdTime = new ConfigKey("listen.ting.focusad_ad_time");

    //搜索H5
    ConfigKey searchGetTipV2AddTagInfoUrl = new ConfigKey("listen.searchmodule.url.get_tip_v2_add_tag_info");
    // 反馈上报
    ConfigKey musicVideoFeedbackAdd = new ConfigKey("listen.musicvideomodule.feedback.add");

    /**
     * This block has no comment of its own. Its search keys mix the listen.switchparam,
     * listen.admodule and listen.otherparam prefixes, so their strings cannot be derived from the
     * field names.
     */
    ConfigKey searchGrayStyle = new ConfigKey("listen.switchparam.search_gray_style");
    ConfigKey searchBannerSearchGdtLoad = new ConfigKey("listen.switchparam.search_banner_search_gdt_load");
    ConfigKey searchBannerHideWhenClose = new ConfigKey("listen.admodule.switchparam.search_banner_hide_when_close");
    ConfigKey searchBannerAdShowMax = new ConfigKey("listen.admodule.search_banner_ad_show_max");
    ConfigKey searchBannerFetchDuration = new ConfigKey("listen.otherparam.search_banner_fetch_duration");
    /**
     * Neither the field name nor the string of closeLockJson mentions search, even though it sits
     * among the search keys.
     */
    ConfigKey closeLockJson = new ConfigKey("listen.switchparam.close_lock_json");
    ConfigKey searchResultMp4Preview = new ConfigKey("listen.switchparam.search_result_mp4_preview");
    /**
     * The only key in this file under the listen.sampleparam prefix.
     */
    ConfigKey searchAutoPlayNoCopyright = new ConfigKey("listen.sampleparam.search_auto_play_no_copyright");

    /**
     * Placed just before the 极限盒子 keys but carries no comment, and its prefix,
     * listen.normalwebviewcache, differs from theirs.
     */
    ConfigKey normalWebViewCacheSwitch = new ConfigKey("listen.normalwebviewcache.switch");
    //极限盒子h5需要重定向到shared的前缀
    ConfigKey h5SharedVendorPrefixes = new ConfigKey("listen.h5sharedvendor.prefixs");
    //极限盒子h5超时
    ConfigKey h5LoadingTimeout = new ConfigKey("listen.h5loading.timeout");
    //极限盒子pkg最小版本
    ConfigKey h5PkgMinVers = new ConfigKey("listen.h5pkg.minvers");
    //极限盒子finish
    ConfigKey h5LoadingFinishTimeout = new ConfigKey("listen.h5loading.finishtimeout");
    /**
     * Continues the 极限盒子 H5 keys from above. The keys from here through h5EntryCheckAckTryNextTime
     * have no comments of their own.
     */
    ConfigKey h5LoadingJsCheckInject = new ConfigKey("listen.h5loading.jscheckinject");
    ConfigKey h5FailHints = new ConfigKey("listen.h5fail.hints");
    ConfigKey h5LoadingKgDomains = new ConfigKey("listen.h5loading.kgdomains");
    /**
     * The h5entry keys divide into two kinds. The two keys ending in .switch are on/off entries.
     * The checkack domains, url prefix and trynexttime keys below hold values.
     */
    ConfigKey h5EntryCheckAckSwitch = new ConfigKey("listen.h5entry.checkack.switch");
    ConfigKey h5EntrySsrRetrySwitch = new ConfigKey("listen.h5entry.ssrretry.switch");
    ConfigKey h5EntryCheckAckDomains = new ConfigKey("listen.h5entry.checkack.domains");
    ConfigKey h5EntryCheckAckUrlPrefix = new ConfigKey("listen.h5entry.checkack.urlprefix");
    ConfigKey h5EntryCheckAckTryNextTime = new ConfigKey("listen.h5entry.checkack.trynexttime");

    /**
     * All GDT notification keys share the listen.admodule.gdt.notification prefix. Their last
     * segment is what separates them.
     */
    ConfigKey gdtNotificationShowMax = new ConfigKey("listen.admodule.gdt.notification.show_max");
    ConfigKey gdtNotificationStyleASuffix = new ConfigKey("listen.admodule.gdt.notification.style_a_suffix");
    ConfigKey gdtNotificationStyleBSuffix = new ConfigKey("listen.admodule.gdt.notification.style_b_suffix");
    /**
     * The V2 suffix keys are separate entries from the style A and style B suffix keys above, so
     * both versions exist side by side.
     */
    ConfigKey gdtNotificationStyleASuffixV2 = new ConfigKey("listen.admodule.gdt.notification.style_a_suffix_v2");
    ConfigKey gdtNotificationStyleBSuffixV2 = new ConfigKey("listen.admodule.gdt.notification.style_b_suffix_v2");
    ConfigKey gdtNotificationStartShowSecs = new ConfigKey("listen.admodule.gdt.notification.start_show_secs");
    ConfigKey gdtNotificationShowDuration = new ConfigKey("listen.admodule.gdt.notification.show_duration");
    ConfigKey gdtNotificationBgAlpha = new ConfigKey("listen.admodule.gdt.notification.bg_alpha");
    /**
     * The keys from here to the end of this block come from unrelated modules and simply follow
     * the notification group.
     */
    ConfigKey complexSearchUserV1Url = new ConfigKey("listen.searchmodule.url_complex_search_user_v1");
    ConfigKey singerLibUpdateDays = new ConfigKey("listen.singermodule.otherparam.update_singer_lib_days");
    ConfigKey freeModeGuideFreqLimit = new ConfigKey("listen.freemode.guide.freq.limit");

    /**
     * The album and playlist sample keys share the listen.searchmodule prefix. They differ only in
     * album versus playlist.
     */
    ConfigKey searchAlbumContainSongSample = new ConfigKey("listen.searchmodule.album_contain_song_sample");
    ConfigKey searchPlaylistContainSongSample = new ConfigKey("listen.searchmodule.playlist_contain_song_sample");
    /**
     * Of the three viperHifi keys, the two URLs use listen.static.url and the guide text uses
     * listen.otherparam.
     */
    ConfigKey viperHifiAppGuideUrl = new ConfigKey("listen.static.url.viper_hifi_app_guide");
    ConfigKey viperHifiAppDownloadUrl = new ConfigKey("listen.static.url.viper_hifi_app_download");
    ConfigKey viperHifiGuideText = new ConfigKey("listen.otherparam.viper_hifi_guide_text");
    // 评论弹窗标题
    ConfigKey commentPopTitle = new ConfigKey("listen.appversion.commentpop.title");
    // 评论弹窗副标题
    ConfigKey commentPopSubtitle = new ConfigKey("listen.appversion.commentpop.subtitle");
    // 评论弹窗左按钮文案
    ConfigKey commentPopFirstBtn = new ConfigKey("listen.appversion.commentpop.firstbtn");
    // 评论弹窗右按钮文案
    ConfigKey commentPopSecondBtn = new ConfigKey("listen.appversion.commentpop.secondbtn");
    // AI唱歌上传鉴权参数
    ConfigKey bradaVexUploadAuthUrl = new ConfigKey("listen.static.bradavex_upload_auth");
    // AI仿唱保存接口
    ConfigKey bradaVexSaveUrl = new ConfigKey("listen.static.bradavex_save");
    // 完善信息领VIP生日选择框是否跳转青少年页面
    ConfigKey completeInfoBirthday = new ConfigKey("listen.usermodule.switchparam.complete_info_birthday");
    //播放页出口IP Tag展示策略
    ConfigKey playerPageIpTag = new ConfigKey("listen.switchparam.player_page.iptag");
    //听歌页ip下发地域拉取
    ConfigKey ipTagInfoUrl = new ConfigKey("listen.playermodule.url.ip_tag_info");
    //听歌页ip下发地域拉取小程序地址
    ConfigKey ipTagInfoMiniAppUrl = new ConfigKey("listen.playermodule.url.ip_tag_info_miniapp_url");
    //听歌页ip下发地域拉取小程序ssr地址
    ConfigKey ipTagInfoMiniAppSsrUrl = new ConfigKey("listen.playermodule.url.ip_tag_info_miniapp_ssr_url");
    //是否获取AndroidId
    ConfigKey getAndroidIdSwitch = new ConfigKey("listen.switchparam.get_androidid");
    // 私信接口
    ConfigKey getUnreadOpusSummeryUrl = new ConfigKey("listen.get_unread_opus_summery");
    // 怕好友看见标志配置接口
    ConfigKey getUserStatusUrl = new ConfigKey("listen.get_user_status");
    // 我的界面获取展示信息，如头像、个性签名
    ConfigKey getUserShowInfoUrl = new ConfigKey("listen.get_user_show_info");


    // 伴唱列表排序：搜索/推荐接口召回acc内容的优化
    ConfigKey searchAccSongSort = new ConfigKey("listen.switchparam.search_accsong_sort");
    /**
     * Paired with searchAccSongSort above and covered by the same 伴唱列表排序 comment. Both sit under
     * listen.switchparam.
     */
    ConfigKey searchAccSongPlayCount = new ConfigKey("listen.switchparam.search_accsong_play_count");
    // AI仿唱付费墙：歌曲页半浮层提示付费-点击跳转的地址
    ConfigKey aiSingOpenVipUrl = new ConfigKey("listen.aisingmodule.url.open_vip");
    // AI仿唱书籍付费墙页面
    ConfigKey aiSingAikMusicExtraUrl = new ConfigKey("listen.aisingmodule.url.aik_music_extra");
    // 链路页-页面链接
    ConfigKey aikPageLinkUrl = new ConfigKey("listen.aik.url.page_link");
    // AI创作个人页用户照片
    ConfigKey selfAikUserPhotoUrl = new ConfigKey("listen.aisingmodule.url.self_aik_user_photo");
    // AI书挽留开关
    ConfigKey aiSingRetentionEnable = new ConfigKey("listen.aisingmodule.switchparam.retention_enable");
    // 「AI仿唱」书籍付费弹窗开通VIP背景图
    ConfigKey bradaVexNovelOpenVipBgUrl = new ConfigKey("listen.aisingmodule.url.ai_singer_novel_open_vip_bg");

    // MV详情页URL
    ConfigKey musicVideoDetailsUrl = new ConfigKey("listen.musicvideomodule.video.details");
    // 音色生产者相关配置总开关,且不区分平台
    ConfigKey timbreProducerRemainSwitch = new ConfigKey("listen.switchparam.timbreproduceromodule_remain_switch");
    // 音色生产者个人页用户作品所有信息拉取
    ConfigKey timbreProducerUserProfileUrl = new ConfigKey("listen.timbreproduceromodule.url.user_profile");
    // 音色生产者个人页用户作品新版本（除了个人信息，都分页）
    ConfigKey timbreProducerUserProfile2Url = new ConfigKey("listen.timbreproduceromodule.url.user_profile2");
    // 音色生产者音色审核中的作品列表
    ConfigKey timbreProducerUserProfile3Url = new ConfigKey("listen.timbreproduceromodule.url.user_profile3");
    // 音色生产者个人页用户作品-作品tab
    ConfigKey timbreProducerUserSongPublish2Url = new ConfigKey("listen.timbreproduceromodule.url.user_song_publish2");
    // 音色生产者个人页用户作品-点赞tab
    ConfigKey timbreProducerUserSongLike2Url = new ConfigKey("listen.timbreproduceromodule.url.user_song_like2");
    // 音色生产者个人页-收藏的音色欣赏
    ConfigKey timbreProducerUserSongCollectUrl = new ConfigKey("listen.timbreproduceromodule.url.user_song_collect");
    // 音色生产者个人页-音色的删除
    ConfigKey timbreProducerUserSongDeleteUrl = new ConfigKey("listen.timbreproduceromodule.url.user_song_delete");
    // 音色生产者个人页-取消收藏
    ConfigKey timbreProducerCancelCollectUrl = new ConfigKey("listen.timbreproduceromodule.url.cancel_collect");
    // 音色生产者个人页-取消点赞
    ConfigKey timbreProducerCancelLikeUrl = new ConfigKey("listen.timbreproduceromodule.url.cancel_like");
    // 音色生产者个人页-版权检测接口
    ConfigKey timbreProducerCheckCopyrightUrl = new ConfigKey("listen.timbreproduceromodule.url.check_copyright");
    // 音色生产者新手引导时的参数配置
    ConfigKey timbreProducerConfig = new ConfigKey("listen.timbreproduceromodule.otherparam.timbre_producer_config");
    // 音色生产者点赞引导作品等操作时候弹窗的背景图
    ConfigKey timbreProducerDialogBgImageUrl = new ConfigKey("listen.timbreproduceromodule.url.dialog_bg_image");
    // 音色生产者点赞引导作品等操作时候弹窗的按钮图片
    ConfigKey timbreProducerDialogBtnImageUrl = new ConfigKey("listen.timbreproduceromodule.url.dialog_btn_image");
    // 音色生产者点赞引导作品等操作时候弹窗中的tips文本
    ConfigKey timbreProducerMsgTips = new ConfigKey("listen.timbreproduceromodule.otherparam.msg_tips");
    // 音色生产者桌面小组件开启提示带有点击跳转的文本配置
    ConfigKey timbreProducerShortcutConfig = new ConfigKey("listen.timbreproduceromodule.otherparam.shortcut_config");
    // 音色生产者私有音色播放配置
    ConfigKey timbreProducerPrivatePlaySwitch = new ConfigKey("listen.timbreproduceromodule.switchparam.private_play_switch");

    // 无损库展示策略调整
    // 歌手名称前缀词
    ConfigKey zalroVexSingerNamePrefixUrl = new ConfigKey("listen.nonmusiclibomodule.url.singer_name_prefix");
    // AI歌单预生成
    // 听歌页AI歌单标签页标记置顶开关
    ConfigKey playPageShowAiSingTag = new ConfigKey("listen.switchparam.play_page_show_ai_sing_tag");
    // 自定义歌单支持无损歌曲
    ConfigKey zalroVexSongInfosUrl = new ConfigKey("listen.nonmusiclibomodule.url.song_infos");

    /**
     * The zalroVexSong update interval and update limit follow the song_infos URL above and share
     * its listen.nonmusiclibomodule prefix.
     */
    ConfigKey zalroVexSongUpdateInterval = new ConfigKey("listen.nonmusiclibomodule.otherparam.song_update_interval");
    ConfigKey zalroVexSongUpdateLimit = new ConfigKey("listen.nonmusiclibomodule.otherparam.song_update_limit");
    /**
     * Uses listen.sharemodule, not the listen.nonmusiclibomodule prefix of the keys just above.
     */
    ConfigKey shareSeqDownloadUrl = new ConfigKey("listen.sharemodule.url.seq_download_url");

    // 时光乐谱优化与提效
    ConfigKey shareMvTiktokSwitch = new ConfigKey("listen.sharemodule.switchparam.mv_tiktok_switch");
    // AI音色训练状态查询接口
    ConfigKey aikGetSingerTrainStatusUrl = new ConfigKey("ktv.aik.url.get_singer_train_status");
    // AIK创作首页-语音助手-UI
    ConfigKey aikTimbreExtractSuccessPlayUrl = new ConfigKey("listen.aik.url.timbre_extract_success_play");
    /**
     * Grouped under the AIK 创作首页 comment with the timbre extract play URL above. The two strings
     * differ only in their last segment.
     */
    ConfigKey aikTimbreExtractSuccessBgUrl = new ConfigKey("listen.aik.url.timbre_extract_success_bg");
    /**
     * Same AIK group as the two URLs above, but this string uses listen.aik.otherparam rather than
     * listen.aik.url.
     */
    ConfigKey aikVoiceSendAppEntries = new ConfigKey("listen.aik.otherparam.voice_send_app_entries");
    // AIK 创作书籍-播放器-入口
    ConfigKey aiWriteSongMenuEnable = new ConfigKey("listen.ai.write_song_menu.enable");
    /**
     * Jump target paired with aiWriteSongMenuEnable above. Both share the
     * listen.ai.write_song_menu prefix.
     */
    ConfigKey aiWriteSongMenuJumpUrl = new ConfigKey("listen.ai.write_song_menu.jump_url");
    // AI书籍功能-播放器菜单入口
    ConfigKey aikPlayerMenuEnable = new ConfigKey("listen.aik.switchparam.player_menu_enable");
    /**
     * Jump target paired with aikPlayerMenuEnable above. Both strings sit under
     * listen.aik.switchparam.
     */
    ConfigKey aikPlayerMenuJumpUrl = new ConfigKey("listen.aik.switchparam.player_menu_jump_url");
    // AIK跳转H5
    ConfigKey aikJumpUrl = new ConfigKey("listen.aik.aik_jump_url");
    // AIK h5-链接跳转-语音合成
    ConfigKey aiVoiceRecorderUrl= new ConfigKey("listen.url.ai_voice_recorder");
    /**
     * From here through aiVoiceOpusListUrl, the AI voice keys continue the AIK h5 link group
     * above. Each uses the listen.url prefix.
     */
    ConfigKey aiVoicePaymentUrl= new ConfigKey("listen.url.ai_voice_payment");
    ConfigKey aiVoiceTopSongUrl= new ConfigKey("listen.url.ai_voice_topsong");
    ConfigKey aiVoiceImportUrl= new ConfigKey("listen.url.ai_voice_import");
    ConfigKey aiVoiceRecorderRetryUrl= new ConfigKey("listen.url.ai_voice_recorder_retry");
    ConfigKey aiVoiceSynthesisRetryUrl= new ConfigKey("listen.url.ai_voice_synthesis_retry");
    ConfigKey aiVoiceListUrl= new ConfigKey("listen.url.ai_voice_list");
    ConfigKey aiVoiceOpusListUrl= new ConfigKey("listen.url.ai_voice_opus_list");

    // AIK品牌词接口-展示样式-返回参数
    ConfigKey getAikSongsUrl = new ConfigKey("ktv.guide.url.get_aik_songs");
    // 听歌页点赞、下载、关注时候弹窗，总开关
    ConfigKey aikSongDialogSwitch = new ConfigKey("listen.switchparam.aik_song_dialog");
    // 听歌页-展示ssr返回的可变颜色
    ConfigKey aikPlayerLyricSwitch = new ConfigKey("listen.switchparam.aik_player_lyric");
    // AIK-分享小程序
    ConfigKey aikShareMiniProgramSwitch = new ConfigKey("listen.switchparam.aik_share_mini_program");
    // 首页-弹窗
    ConfigKey homeEvvivoDialogSwitch = new ConfigKey("listen.switchparam.home_evvivo_dialog");


    // 升级到私有的歌单提交需要先检测公开歌单
    ConfigKey songlistSubmitPublicCheck = new ConfigKey("listen.switchparam.songlist_submit_public_check");

    // 预约发布
    ConfigKey subscribeSongReleaseUrl = new ConfigKey("listen.song.url.subscribe_song_release");

    //推送召回展示数据接口
    ConfigKey pushRecallGetWindowPic = new ConfigKey("listen.push.recall.get_window_pic");

    //歌手页音乐人首页入口开关
    ConfigKey singerPageMusicianHomeConfig = new ConfigKey("listen.switchparam.singerpage_musicianhome_config");

    //徽章任务分享功能任务车贴和闪屏
    ConfigKey medalTaskShare = new ConfigKey("listen.switchparam.medal_task_share");

    //发现页脱口秀重定向到传递参数
    ConfigKey discoveryTalentTopEnter = new ConfigKey("listen.switchparam.discovery_talent_top_enter");
    // 随心听推荐推荐弹窗
    ConfigKey playlistRecommendDialog = new ConfigKey("listen.switchparam.playlist_recommend_dilog");

    // 听歌页小组件引导配置
    ConfigKey playFragmentWidgetGuideConfig = new ConfigKey("listen.switchparam.playfragment_widgetguide_config");
    // “我的播放”页历史记录-获取ip详情的接口
    ConfigKey recentPlayIpUrl = new ConfigKey("listen.url.recent_play_ip");
    // hippy金币scheme地址
    ConfigKey schemeEvvivoCoinUrl = new ConfigKey("listen.url.scheme_evvivo_coin");

    // 网页上传音乐云盘
    ConfigKey caltaBexWebUploadUrl = new ConfigKey("listen.url.music_cloud_web_upload");
    /**
     * Counterpart of the web upload URL above. Both strings end in music_cloud_web_upload, but one
     * sits under listen.url and this one under listen.switchparam, so they are two separate
     * entries.
     */
    ConfigKey caltaBexWebUploadSwitch = new ConfigKey("listen.switchparam.music_cloud_web_upload");

    // 歌曲页半浮层 & 点击会员引导 - 播放引导
    ConfigKey aikDataJumpUrl = new ConfigKey("listen.aik.url.aik_data_jump_url");
}
