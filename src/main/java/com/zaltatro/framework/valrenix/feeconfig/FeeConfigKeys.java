/*
 * Holds the fixed set of fee configuration keys as shared FeeConfigKey constants, each wrapping
 * the exact string that names one config entry. FeeConfigKey compares and hashes by that string,
 * so these constants can index maps and match keys rebuilt from parsed or parcelled strings. Only
 * the string matters for matching, not which field holds it. All fields are created once, when the
 * class initializes, and each gets a non-null string, so none falls back to the empty key. Most
 * strings follow a multiplatform_ prefix, then an area, then a segment such as switch, count,
 * text, url or num, then a name.
 */
package com.zaltatro.framework.valrenix.feeconfig;

/**
 * Only static constants live here, and nothing reads config values. To add a key, add a field
 * whose string no other field already uses. Two keys with equal strings are indistinguishable in
 * any map, so a repeated string would make both fields name the same entry.
 */
public class FeeConfigKeys {

    /**
     * The first five keys carry bare strings with no platform prefix, unlike the multiplatform_
     * keys further down. Lookups compare the whole string, so these must be written exactly as
     * shown.
     */
    public static final FeeConfigKey openFeeStrengthen = new FeeConfigKey("open_fee_strengthen");//增加收费强化的开关
    public static final FeeConfigKey onedayRepeatedlyShow = new FeeConfigKey("oneday_repeatedly_show");//是否每天都重复展示
    public static final FeeConfigKey cacheExpiredCheck = new FeeConfigKey("cache_expired_check");//过期逻辑开关
    public static final FeeConfigKey cacheExpiredGray = new FeeConfigKey("cache_expired_gray");//过期灰度配置
    public static final FeeConfigKey openTaskSysSampleNum = new FeeConfigKey("open_task_sys_sample_num");//同步调用接口分组
    public static final FeeConfigKey shortvideoCountNeedPlayNonAdVideo = new FeeConfigKey("multiplatform_shortvideo_count_need_play_non_ad_video");//隐藏入口未播放视频数
    public static final FeeConfigKey vipUrlDenpantDefault = new FeeConfigKey("multiplatform_vip_url_denpant_default");//付费代码衣服链接
    /**
     * The four android_vip_text_ keys form a grid: part versus all VIP songs, crossed with normal
     * users versus history VIP users. Their trailing comments only name the part/all split, so the
     * user split is carried by the string alone.
     */
    public static final FeeConfigKey vipTextPartVipSongNormalUser = new FeeConfigKey("android_vip_text_part_vip_song_normal_user");//play_bar_ftpartvip
    public static final FeeConfigKey vipTextPartVipSongHistoryVipUser = new FeeConfigKey("android_vip_text_part_vip_song_history_vip_user");//play_bar_ftpartvip
    public static final FeeConfigKey vipTextAllVipSongNormalUser = new FeeConfigKey("android_vip_text_all_vip_song_normal_user");//play_bar_ftallvip
    public static final FeeConfigKey vipTextAllVipSongHistoryVipUser = new FeeConfigKey("android_vip_text_all_vip_song_history_vip_user");//play_bar_ftallvip
    public static final FeeConfigKey shortvideoCountUpAnimDayInterval = new FeeConfigKey("multiplatform_shortvideo_count_up_anim_day_interval");//播放时长弹窗
    /**
     * These two strings keep camelCase segments (advanceBatchPlay, dailyShow) inside otherwise
     * lowercase, underscored keys. String.equals is case-sensitive, so the mixed case is part of
     * each key and must match exactly.
     */
    public static final FeeConfigKey vipSamplingAdvanceBatchPlayTipviewShow = new FeeConfigKey("multiplatform_vip_sampling_advanceBatchPlay_tipview_show");
    public static final FeeConfigKey vipCountAdvanceBatchPlayTipviewDailyShow = new FeeConfigKey("multiplatform_vip_count_advanceBatchPlay_tipview_dailyShow");
    /**
     * This key pairs with shortvideoCountUpAnimDayInterval. The two strings differ only in
     * day_interval versus play_interval, so each is a separate entry and one is never read in
     * place of the other.
     */
    public static final FeeConfigKey shortvideoCountUpAnimPlayInterval = new FeeConfigKey("multiplatform_shortvideo_count_up_anim_play_interval");
    public static final FeeConfigKey musicListenCouponBatchNumber = new FeeConfigKey("kg_music_listen_coupon_batch_number");//听1首好歌赠送优惠券，领取后的batch_id使用这里的code
    public static final FeeConfigKey radioCouponRegionEnterTags = new FeeConfigKey("kg_radio_coupon_region_enter_tags");//电台收听赠送优惠券的地区标志
    /**
     * From here to vipValueOrderDialogBuyOneYearTextConfigNum, every string shares the
     * multiplatform_vip_value_ prefix and the _config_num suffix, one key per placement, and none
     * has a trailing comment. Each field name is the middle part of its string in camel case, so
     * the placement can be read from either.
     */
    public static final FeeConfigKey vipValueStrendialogV2ConfigNum = new FeeConfigKey("multiplatform_vip_value_strendialog_v2_config_num");
    public static final FeeConfigKey vipValueListenPanelBtnConfigNum = new FeeConfigKey("multiplatform_vip_value_listen_panel_btn_config_num");
    public static final FeeConfigKey vipValueMoreDialogBtnConfigNum = new FeeConfigKey("multiplatform_vip_value_more_dialog_btn_config_num");
    public static final FeeConfigKey vipValueVipsongCollectionPageBtnConfigNum = new FeeConfigKey("multiplatform_vip_value_vipsong_collection_page_btn_config_num");
    public static final FeeConfigKey vipValueAlbumFragmentBtnConfigNum = new FeeConfigKey("multiplatform_vip_value_album_fragment_btn_config_num");
    public static final FeeConfigKey vipValueDownloadBtnConfigNum = new FeeConfigKey("multiplatform_vip_value_download_btn_config_num");
    public static final FeeConfigKey vipValueQueueListBtnConfigNum = new FeeConfigKey("multiplatform_vip_value_queue_list_btn_config_num");
    public static final FeeConfigKey vipValueRenrovoQueueListBtnConfigNum = new FeeConfigKey("multiplatform_vip_value_renrovo_queue_list_btn_config_num");
    /**
     * The four order-dialog keys split by purchase option: auto buy, one, three and one year. Each
     * ends in _text_config_num rather than the _btn_config_num form of the listen panel, more
     * dialog, collection page, album, download and queue keys above.
     */
    public static final FeeConfigKey vipValueOrderDialogAutoBuyTextConfigNum = new FeeConfigKey("multiplatform_vip_value_order_dialog_auto_buy_text_config_num");
    public static final FeeConfigKey vipValueOrderDialogBuyOneTextConfigNum = new FeeConfigKey("multiplatform_vip_value_order_dialog_buy_one_text_config_num");
    public static final FeeConfigKey vipValueOrderDialogBuyThreeTextConfigNum = new FeeConfigKey("multiplatform_vip_value_order_dialog_buy_three_text_config_num");
    public static final FeeConfigKey vipValueOrderDialogBuyOneYearTextConfigNum = new FeeConfigKey("multiplatform_vip_value_order_dialog_buy_one_year_text_config_num");
    public static final FeeConfigKey vipTextVipLink = new FeeConfigKey("multiplatform_vip_text_vip_link");//买年费跳转h5链接
    public static final FeeConfigKey vipSwitchFeeConfigUpdateFrequently = new FeeConfigKey("multiplatform_vip_switch_fee_config_update_frequently");//设置获取付费参数的方式
    public static final FeeConfigKey vipTextDownloadCouponBatchNumber = new FeeConfigKey("multiplatform_vip_text_download_coupon_batch_number");//设置下载优惠券批次号
    public static final FeeConfigKey adSamplingTouchCannotCancel = new FeeConfigKey("multiplatform_ad_sampling_touch_cannot_cancel");//是否可以触摸时不取消广告
    public static final FeeConfigKey adSamplingShowListenPartBtn = new FeeConfigKey("multiplatform_ad_sampling_show_listen_part_btn");//是否显示听听部分歌曲的按钮
    public static final FeeConfigKey adSamplingShowPlayAdBtn = new FeeConfigKey("multiplatform_ad_sampling_show_play_ad_btn");//是否显示播放广告的按钮
    public static final FeeConfigKey adValuePlayAdVideoMaxTimes = new FeeConfigKey("multiplatform_ad_value_play_ad_video_max_times");//点击免费收听（显示播放广告按钮）的最大可点击次数
    public static final FeeConfigKey adTextPlayAdVideoBtn = new FeeConfigKey("multiplatform_ad_text_play_ad_video_btn");//广告按钮的文案
    public static final FeeConfigKey shortvideoSwitchFirstPageAllowSort = new FeeConfigKey("multiplatform_shortvideo_switch_first_page_allow_sort");
    /**
     * The jaltavo keys run from here to jaltavoSwitchResetPlayVideo, and one more,
     * jaltavoSwitchForbidRadioConfig, follows the rank group. Within them, the segment after
     * jaltavo (switch, count, url or none) separates toggles, timings and counts, and addresses,
     * in the same way as the field names.
     */
    public static final FeeConfigKey jaltavoSwitchDataSource = new FeeConfigKey("multiplatform_jaltavo_switch_data_source");//广告来源开关
    public static final FeeConfigKey jaltavoSwitchAllowAudioAds = new FeeConfigKey("multiplatform_jaltavo_switch_allow_audio_ads");//是否限制展示广告
    public static final FeeConfigKey jaltavoSwitchShowsAdsRecycle = new FeeConfigKey("multiplatform_jaltavo_switch_shows_ads_recycle");//每天都重复展示开关
    /**
     * The _v2 ending is part of the string, so an entry named without it would not match this key.
     * The same holds for jaltavoSwitchClearingTimeV2 below.
     */
    public static final FeeConfigKey jaltavoSwitchAutoOpenPlaypageV2 = new FeeConfigKey("multiplatform_jaltavo_switch_auto_open_playpage_v2");//控制应用在后台点击锁屏界面播放跳往APP播放界面
    public static final FeeConfigKey jaltavoSwitchSourceConfig = new FeeConfigKey("multiplatform_jaltavo_switch_source_config");//控制广告源
    public static final FeeConfigKey jaltavoEvbevikBlacklistConfig = new FeeConfigKey("multiplatform_jaltavo_evbevik_blacklist_config");//黑名单，黑名单的用户不用走sdk走老的逻辑
    public static final FeeConfigKey jaltavoCountJumpValidTime = new FeeConfigKey("multiplatform_jaltavo_count_jump_valid_time");//跳过广告的有效时间
    public static final FeeConfigKey jaltavoCountFirstAdPeriod = new FeeConfigKey("multiplatform_jaltavo_count_first_ad_period");//第一次展示广告时间
    public static final FeeConfigKey jaltavoCountOtherAdPeriod = new FeeConfigKey("multiplatform_jaltavo_count_other_ad_period");//其他展示广告的间隔时间
    public static final FeeConfigKey jaltavoCountMemoryAdPeriod = new FeeConfigKey("multiplatform_jaltavo_count_memory_ad_period");//广告记忆时长
    public static final FeeConfigKey jaltavoCountRequestAdPeriod = new FeeConfigKey("multiplatform_jaltavo_count_request_ad_period");//请求广告间隔（进入app的间隔）
    public static final FeeConfigKey jaltavoCountDailyMaxShow = new FeeConfigKey("multiplatform_jaltavo_count_daily_max_show");//每日最大展示广告次数
    public static final FeeConfigKey jaltavoSwitchPlayLocalsongValid = new FeeConfigKey("multiplatform_jaltavo_switch_play_localsong_valid");//音频广告下载的音频广告能否播放功能开关
    public static final FeeConfigKey jaltavoSwitchPlayVipsongAfterShowAd = new FeeConfigKey("multiplatform_jaltavo_switch_play_vipsong_after_show_ad");//点击播放音频广告后的vip歌曲的播放逻辑控制开关
    public static final FeeConfigKey jaltavoSwitchClearingTimeV2 = new FeeConfigKey("multiplatform_jaltavo_switch_clearing_time_v2");//清空广告播放计数的设置开关
    public static final FeeConfigKey jaltavoSwitchPlayLocalsongAfterShowAd = new FeeConfigKey("multiplatform_jaltavo_switch_play_localsong_after_show_ad");//播放音频广告后的非vip歌曲的播放逻辑控制开关
    public static final FeeConfigKey jaltavoCountIconKeepAliveTime = new FeeConfigKey("multiplatform_jaltavo_count_icon_keep_alive_time");//去广告按钮在锁屏上显示多长时间(秒)，超过这个时间就自动隐藏
    /**
     * These two url keys differ only in posconfig versus globalconfig at the end of the string.
     * They are separate entries and are looked up separately.
     */
    public static final FeeConfigKey jaltavoUrlTmePosconfig = new FeeConfigKey("multiplatform_jaltavo_url_tme_posconfig");//客户端拉取配置
    public static final FeeConfigKey jaltavoUrlTmeGlobalconfig = new FeeConfigKey("multiplatform_jaltavo_url_tme_globalconfig");//客户端拉取全局配置
    public static final FeeConfigKey jaltavoLockscreenIconJumpType = new FeeConfigKey("multiplatform_jaltavo_lockscreen_icon_jump_type");//锁屏图标跳转设置, 1: 跳转到会员开通领取界面, 2: 跳转到视频播放或下载界面
    public static final FeeConfigKey jaltavoSwitchResetPlayVideo = new FeeConfigKey("multiplatform_jaltavo_switch_reset_play_video");//当选择视频时，就重置视频
    public static final FeeConfigKey vipSwitchRedPackageNoBorder = new FeeConfigKey("multiplatform_vip_switch_red_package_no_border");//开启红包H5页面无边框样式
    public static final FeeConfigKey vipUrlRedPackageH5 = new FeeConfigKey("multiplatform_vip_url_red_package_h5");//领取会员红包H5地址
    /**
     * The rank keys form a grid of four periods (today, month, year, total) by two attributes
     * (rankid, maxsize). The four rankid keys come first and the four maxsize keys follow in the
     * same period order, so the nth key of each run refers to the same period.
     */
    public static final FeeConfigKey rankNumBestsellerTodayRankid = new FeeConfigKey("multiplatform_rank_num_bestseller_today_rankid");//畅销榜日榜ID
    public static final FeeConfigKey rankNumBestsellerMonthRankid = new FeeConfigKey("multiplatform_rank_num_bestseller_month_rankid");//畅销榜月榜ID
    public static final FeeConfigKey rankNumBestsellerYearRankid = new FeeConfigKey("multiplatform_rank_num_bestseller_year_rankid");//畅销榜年榜ID
    public static final FeeConfigKey rankNumBestsellerTotalRankid = new FeeConfigKey("multiplatform_rank_num_bestseller_total_rankid");//畅销榜总榜ID
    public static final FeeConfigKey rankNumBestsellerTodayMaxsize = new FeeConfigKey("multiplatform_rank_num_bestseller_today_maxsize");//畅销榜日榜歌曲数量
    public static final FeeConfigKey rankNumBestsellerMonthMaxsize = new FeeConfigKey("multiplatform_rank_num_bestseller_month_maxsize");//畅销榜月榜歌曲数量
    public static final FeeConfigKey rankNumBestsellerYearMaxsize = new FeeConfigKey("multiplatform_rank_num_bestseller_year_maxsize");//畅销榜年榜歌曲数量
    public static final FeeConfigKey rankNumBestsellerTotalMaxsize = new FeeConfigKey("multiplatform_rank_num_bestseller_total_maxsize");//畅销榜总榜歌曲数量
    /**
     * This jaltavo key sits after the rank group rather than with the other jaltavo keys. Its
     * position in the class has no effect, because each constant is matched by its string alone.
     */
    public static final FeeConfigKey jaltavoSwitchForbidRadioConfig = new FeeConfigKey("multiplatform_jaltavo_switch_forbid_radio_config");//禁止电台来源列表，可以禁止听书，可以禁止电台等等

    /**
     * These two keys share the vip download_dialog_single_buy stem: one uses the text segment and
     * the other the sampling segment. The two strings are distinct entries.
     */
    public static final FeeConfigKey vipTextDownloadDialogSingleBuyTips = new FeeConfigKey("multiplatform_vip_text_download_dialog_single_buy_tips");//下载弹窗购买单曲提示语
    public static final FeeConfigKey vipSamplingDownloadDialogSingleBuy = new FeeConfigKey("multiplatform_vip_sampling_download_dialog_single_buy");//下载弹窗超过多少时间购买单曲
    /**
     * The three limit_quato_dialog keys share that suffix and differ only in their leading area:
     * svip, musicpkg and moredialog. The suffix is matched exactly as written, so each server
     * entry must use the same spelling.
     */
    public static final FeeConfigKey svipTextLimitQuatoDialog = new FeeConfigKey("multiplatform_svip_text_limit_quato_dialog");//推广弹窗，开通SVIP的提示语
    public static final FeeConfigKey musicpkgTextLimitQuatoDialog = new FeeConfigKey("multiplatform_musicpkg_text_limit_quato_dialog");//推广弹窗，开通音乐包的提示语
    public static final FeeConfigKey moredialogTextLimitQuatoDialog = new FeeConfigKey("multiplatform_moredialog_text_limit_quato_dialog");//推广弹窗，听更多有声的提示语
    public static final FeeConfigKey singlebuySwitchConfigNum = new FeeConfigKey("multiplatform_singlebuy_switch_config_num");//决定单曲的展示形式
    public static final FeeConfigKey taskTextEntryContent = new FeeConfigKey("multiplatform_task_text_entry_content");//每日任务的领取入口的文案
    public static final FeeConfigKey vipTextNavigationLinkConfigNum = new FeeConfigKey("multiplatform_vip_text_navigation_link_config_num");//侧边栏跳转链接
    public static final FeeConfigKey listMoreAlbumIdWhiteList = new FeeConfigKey("multiplatform_list_more_album_id_white_list");//决定列表页展示（听更多）模块的专辑白名单
    /**
     * The oblevel keys come in two sets. One is prompy_text_v3 with its _short_v3 variant. The
     * other is three by_day_count_ keys: bar text, lastday bar text and dialog text. The _v3
     * endings are part of the strings.
     */
    public static final FeeConfigKey oblevelTextDefault = new FeeConfigKey("multiplatform_oblevel_text_default");//海量免费的文案
    public static final FeeConfigKey oblevelPrompyTextV3 = new FeeConfigKey("multiplatform_oblevel_prompy_text_v3");//引导文案
    public static final FeeConfigKey oblevelPrompyTextShortV3 = new FeeConfigKey("multiplatform_oblevel_prompy_text_short_v3");//引导文案
    public static final FeeConfigKey oblevelByDayCountBarLastdayText = new FeeConfigKey("multiplatform_oblevel_by_day_count_bar_lastday_text");//免费听剩余的次数
    public static final FeeConfigKey oblevelByDayCountBarText = new FeeConfigKey("multiplatform_oblevel_by_day_count_bar_text");//剩余次数
    public static final FeeConfigKey oblevelByDayCountDialogText = new FeeConfigKey("multiplatform_oblevel_by_day_count_dialog_text");//vip过期后引导文案
    /**
     * Unlike its neighbours, this string begins with multtform_ rather than multiplatform_.
     * String.equals compares it as written, so the config entry must use this exact spelling for
     * the key to match.
     */
    public static final FeeConfigKey playMoreAlbumIdWhiteList = new FeeConfigKey("multtform_play_more_album_id_white_list");//播放更多的专辑
    /**
     * Four of these navigation text strings end in _v2, while navigationVipTextMember2 ends in
     * member_2. The field names drop the underscore, so match server entries by reading the
     * string, not the field.
     */
    public static final FeeConfigKey navigationVipTextDefaultV2 = new FeeConfigKey("multiplatform_navigation_vip_text_default_v2");//侧边栏VIP图标下主标题
    public static final FeeConfigKey navigationVipTextMember2 = new FeeConfigKey("multiplatform_navigation_vip_text_member_2");//侧边栏会员中心点登录后文案
    public static final FeeConfigKey navigationVipTextMusicOverdueV2 = new FeeConfigKey("multiplatform_navigation_vip_text_music_overdue_v2");//侧边栏音乐包过期后的文案
    public static final FeeConfigKey navigationVipTextSvipOverdueV2 = new FeeConfigKey("multiplatform_navigation_vip_text_svip_overdue_v2");//侧边栏SVIP过期后的文案
    public static final FeeConfigKey navigationVipTextSsvipOverdueV2 = new FeeConfigKey("multiplatform_navigation_vip_text_ssvip_overdue_v2");//侧边栏超过1000天SVIP过期后的文案

    /**
     * The zhibo/yusheng switch counts come in two directions, and each direction has a second key
     * ending in 2. The count2 strings are distinct entries from the plain ones and are read
     * separately.
     */
    public static final FeeConfigKey zhiboToYushengSwitchSongCount = new FeeConfigKey("multiplatform_zhibo_to_yusheng_switch_song_count");//从直播到有声,点播听多少首歌开始切换
    public static final FeeConfigKey zhiboToYushengSwitchSongCount2 = new FeeConfigKey("multiplatform_zhibo_to_yusheng_switch_song_count2");//从直播到有声,点播听多少首歌开始切换
    public static final FeeConfigKey yushengToZhiboSwitchSongCount = new FeeConfigKey("multiplatform_yusheng_to_zhibo_switch_song_count");//从有声到点播,点播听多少首歌开始切换
    public static final FeeConfigKey yushengToZhiboSwitchSongCount2 = new FeeConfigKey("multiplatform_yusheng_to_zhibo_switch_song_count2");//从有声到点播,点播听多少首歌开始切换
    public static final FeeConfigKey yushengBubbleRequestInterval = new FeeConfigKey("multiplatform_yusheng_bubble_request_interval");//有声气泡请求间隔
    /**
     * Several keys here and further down end in userid_suffix. Each has its own area prefix
     * (yusheng, yusheng old style, rewardad, musical note pendant, vip guide, free mode, voice
     * ad), so they are separate entries despite the shared ending.
     */
    public static final FeeConfigKey yushengSwitcherUseridSuffix = new FeeConfigKey("multiplatform_yusheng_switcher_userid_suffix");//有声气泡请求后尾号配置
    public static final FeeConfigKey yushengOldStyleSwitcherUseridSuffix = new FeeConfigKey("multiplatform_yusheng_old_style_switcher_userid_suffix");//多听有声老样式气泡请求后尾号配置
    public static final FeeConfigKey pointsexchangeTextProductMapping = new FeeConfigKey("multiplatform_pointsexchange_text_product_mapping");//积分兑换歌曲的产品名称和歌曲名称
    public static final FeeConfigKey pointsexchangeTextBarText = new FeeConfigKey("multiplatform_pointsexchange_text_bar_text");//积分兑换歌曲的领取歌曲按钮文案
    public static final FeeConfigKey feeSwitcherUseridAndLabel = new FeeConfigKey("multiplatform_fee_switcher_userid_and_label");//用户tag和userid的映射关系
    /**
     * The two rewardad suffix keys have no trailing comment. The switcher key's string ends in
     * _v2, which matches the V2 in its field name, while the dialog key has no version ending.
     */
    public static final FeeConfigKey rewardadSwitcherUseridSuffixV2 = new FeeConfigKey("multiplatform_rewardad_switcher_userid_suffix_v2");
    public static final FeeConfigKey rewardadDialogUseridSuffix = new FeeConfigKey("multiplatform_rewardad_dialog_userid_suffix");
    public static final FeeConfigKey rewardadWatchTime = new FeeConfigKey("multiplatform_rewardad_watch_time");//播放激励广告视频的时间　3|10
    public static final FeeConfigKey rewardadDialogShowTime = new FeeConfigKey("multiplatform_rewardad_dialog_show_time");//激励广告联系完毕多少次后显示蒙层／激励广告蒙层弹出计数
    public static final FeeConfigKey yushengBubbleVersions = new FeeConfigKey("multiplatform_yusheng_bubble_versions");//多版本多听有声去气泡
    public static final FeeConfigKey feeFrontSwitcherUserid = new FeeConfigKey("multiplatform_fee_front_switcher_userid");//付费强化后台配置

    public static final FeeConfigKey ucenterVisitCountToBbs = new FeeConfigKey("multiplatform_ucenter_visit_count_to_bbs");//网页看歌曲榜单
    public static final FeeConfigKey playSongCountToPlayerPageBbs = new FeeConfigKey("multiplatform_play_song_count_to_player_page_bbs");//网页看歌词
    /**
     * The musical_note_pendant keys from here share one prefix. The five disable_..._show keys
     * each carry their own name in the string (receive, gold coin task, sign, ad, listen song), so
     * each can be set on its own.
     */
    public static final FeeConfigKey musicalNotePendantIconUrls = new FeeConfigKey("multiplatform_musical_note_pendant_icon_urls");//音符挂件链接配置
    public static final FeeConfigKey musicalNotePendantUseridSuffix = new FeeConfigKey("multiplatform_musical_note_pendant_userid_suffix");
    public static final FeeConfigKey musicalNotePendantShowDefaultSign = new FeeConfigKey("multiplatform_musical_note_pendant_show_default_sign");//默认标签显示配置
    public static final FeeConfigKey musicalNotePendantDisableReceiveShow = new FeeConfigKey("multiplatform_musical_note_pendant_disable_receive_show");//能领不显示配置
    public static final FeeConfigKey musicalNotePendantDisableGoldCoinTaskShow = new FeeConfigKey("multiplatform_musical_note_pendant_disable_gold_coin_task_show");//能领不显示领取金币任务配置
    public static final FeeConfigKey musicalNotePendantDisableSignShow = new FeeConfigKey("multiplatform_musical_note_pendant_disable_sign_show");//能领不显示领取签到任务配置
    public static final FeeConfigKey musicalNotePendantDisableAdShow = new FeeConfigKey("multiplatform_musical_note_pendant_disable_ad_show");//能领不显示激励广告领取任务配置
    public static final FeeConfigKey musicalNotePendantDisableListenSongShow = new FeeConfigKey("multiplatform_musical_note_pendant_disable_listen_song_show");//能领不显示红包体验任务配置
    public static final FeeConfigKey musicalNoteClientReceiveTask = new FeeConfigKey("multiplatform_musical_note_client_receive_task");//客户端显式展示领取任务
    /**
     * The field name and the string part ways after play_ad: the string continues with
     * free_listen_video_btn. Only the string takes part in matching, so search by it to find this
     * entry.
     */
    public static final FeeConfigKey adTextPlayAdObleVelVideoBtn = new FeeConfigKey("multiplatform_ad_text_play_ad_free_listen_video_btn");//音符挂件领取任务激励广告视频按钮
    public static final FeeConfigKey musicalNoteBiTaskMetrics = new FeeConfigKey("multiplatform_musical_note_bi_task_metrics");//音符打点
    public static final FeeConfigKey musicalNoteSwitcherMonitor = new FeeConfigKey("multiplatform_musical_note_switcher_monitor");//音符接口监控上报
    public static final FeeConfigKey vipGradeVipGradeTipExamples = new FeeConfigKey("multiplatform_vip_grade_vip_grade_tip_examples");//音符挂件vipUserId
    public static final FeeConfigKey musicalNoteSwitcherDisableNewSignV2 = new FeeConfigKey("multiplatform_musical_note_switcher_disable_new_sign_v2");//配置音符挂件屏蔽小绿点(新人标签)
    public static final FeeConfigKey musicalNoteMainText = new FeeConfigKey("multiplatform_musical_note_main_text");//音符挂件主标题
    public static final FeeConfigKey musicalNoteSlideText = new FeeConfigKey("multiplatform_musical_note_slide_text");//音符挂件滑动提示语
    public static final FeeConfigKey vipGradeNicknameColor = new FeeConfigKey("multiplatform_vip_grade_nickname_color");//音符挂件昵称颜色
    /**
     * This string spells its area muiscal_note, while its neighbours use musical_note. Matching is
     * exact, so the server entry must carry the same spelling for this key to find it.
     */
    public static final FeeConfigKey musicalNotePendantExposedConfig = new FeeConfigKey("multiplatform_muiscal_note_pendant_exposed_config");//音符挂件定曝光条件设置
    /**
     * The three gold coin dialog keys share the multiplatform_musical_note_ prefix and differ in
     * max_count, download_gold_coin_dialog_count and allow_gold_coin_dialog.
     */
    public static final FeeConfigKey musicalNoteGoldCoinDialogMaxCount = new FeeConfigKey("multiplatform_musical_note_gold_coin_dialog_max_count");//金币弹窗每周最多弹几次
    public static final FeeConfigKey musicalNoteDownloadGoldCoinDialogCount = new FeeConfigKey("multiplatform_musical_note_download_gold_coin_dialog_count");//金币弹窗看了几首歌后弹出
    public static final FeeConfigKey musicalNoteAllowGoldCoinDialog = new FeeConfigKey("multiplatform_musical_note_allow_gold_coin_dialog");//金币弹窗全局开关
    /**
     * The vip_guide keys form a grid of three placements (search, playpage, special), each with a
     * userid_suffix, an allow_vip_user_show and a limit key. The three keys after the grid that
     * name no placement, together with the song number and search proportion keys, complete the
     * vip_guide set.
     */
    public static final FeeConfigKey vipGuideSearchUseridSuffix = new FeeConfigKey("multiplatform_vip_guide_search_userid_suffix");//搜索VIP引导尾号
    public static final FeeConfigKey vipGuidePlaypageUseridSuffix = new FeeConfigKey("multiplatform_vip_guide_playpage_userid_suffix");//播放页VIP引导尾号
    public static final FeeConfigKey vipGuideSpecialUseridSuffix = new FeeConfigKey("multiplatform_vip_guide_special_userid_suffix");//特殊VIP引导尾号
    public static final FeeConfigKey vipGuideSearchAllowVipUserShow = new FeeConfigKey("multiplatform_vip_guide_search_allow_vip_user_show");//搜索VIP引导对VIP用户显示
    public static final FeeConfigKey vipGuidePlaypageAllowVipUserShow = new FeeConfigKey("multiplatform_vip_guide_playpage_allow_vip_user_show");//播放页VIP引导对VIP用户显示
    public static final FeeConfigKey vipGuideSpecialAllowVipUserShow = new FeeConfigKey("multiplatform_vip_guide_special_allow_vip_user_show");//特殊VIP引导对VIP用户显示
    public static final FeeConfigKey vipGuideSearchLimit = new FeeConfigKey("multiplatform_vip_guide_search_limit");//搜索VIP引导眉毛是否可点击
    public static final FeeConfigKey vipGuidePlaypageLimit = new FeeConfigKey("multiplatform_vip_guide_playpage_limit");//播放页VIP引导眉毛是否可点击
    public static final FeeConfigKey vipGuideSpecialLimit = new FeeConfigKey("multiplatform_vip_guide_special_limit");//特殊引导页VIP眉毛是否可点击
    public static final FeeConfigKey vipGuideUseridSuffix = new FeeConfigKey("multiplatform_vip_guide_userid_suffix");//搜索VIP引导，播放页VIP引导，特殊VIP引导尾号
    public static final FeeConfigKey vipGuideAllowVipUserShow = new FeeConfigKey("multiplatform_vip_guide_allow_vip_user_show");//搜索VIP引导，播放页VIP引导，特殊VIP引导对VIP用户显示
    public static final FeeConfigKey vipGuideLimit = new FeeConfigKey("multiplatform_vip_guide_limit");//搜索VIP引导，播放页VIP引导眉毛是否可点击
    public static final FeeConfigKey vipGuideSongNum = new FeeConfigKey("multiplatform_vip_guide_song_num");//设定引导歌曲数量
    public static final FeeConfigKey vipGuideSearchSongProportion = new FeeConfigKey("multiplatform_vip_guide_search_song_proportion");//设定引导VIP歌曲在搜索结果中占比

    /**
     * There are three player_fragment_enter_switch keys: the base one, one ending _ver and one
     * ending _ver2. Each is a separate string, so reading one never falls back to another.
     */
    public static final FeeConfigKey playerFragmentEnterSwitch = new FeeConfigKey("multiplatform_player_fragment_enter_switch");//云控控制进入播放器
    public static final FeeConfigKey musicalNotePreloadX5BlackList = new FeeConfigKey("multiplatform_musical_note_preload_x5_black_list");//音符挂件Webview预加载黑名单配置

    public static final FeeConfigKey searchFoldText = new FeeConfigKey("multiplatform_search_fold_text");//搜索单曲专辑折叠整合

    public static final FeeConfigKey playerFragmentEnterSwitchVer = new FeeConfigKey("multiplatform_player_fragment_enter_switch_ver");//云控控制进入播放器

    public static final FeeConfigKey playerFragmentEnterSwitchVer2 = new FeeConfigKey("multiplatform_player_fragment_enter_switch_ver2");//新播放器入口

    public static final FeeConfigKey freeModeUseridSuffix = new FeeConfigKey("multiplatform_free_mode_userid_suffix");//免流量模式尾号配置

    public static final FeeConfigKey freeModeSwitchAll = new FeeConfigKey("multiplatform_free_mode_switch_all");//免流量模式大开关配置

    public static final FeeConfigKey orderMonthlyField = new FeeConfigKey("multiplatform_order_monthly_field");//自动续费配置字段

    public static final FeeConfigKey playerOptionFullTitles = new FeeConfigKey("multiplatform_player_option_full_titles");//播放器全量标题页配置——多听功能配置

    /**
     * The field name shares nothing with its string, multiplatform_voice_ad_userid_suffix. Search
     * by the string to find where this entry is set.
     */
    public static final FeeConfigKey lormeTecUseridSuffix = new FeeConfigKey("multiplatform_voice_ad_userid_suffix");

    public static final FeeConfigKey feeH5PidConfig = new FeeConfigKey("multiplatform_fee_h5_pid_config");//该配置决定了H5会员中心/商城/领取页面pid参数的值

    /**
     * Unlike every other field in this class, this constant is named in upper case. Its string
     * still follows the multiplatform_ shape, and the field's naming has no effect on lookup.
     */
    public static final FeeConfigKey PLAYER_JUMP_USER_CONFIG = new FeeConfigKey("multiplatform_player_jump_user_config");//播放器跳转的用户配置, key name from the field
}
