package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Holds only configuration key constants. Interface fields are always public, static and final, so
 * each ConfigKey here is built once, when the interface is first initialised, and can never be
 * reassigned. A name declared here that matches one in KGConfigKeysBase hides the inherited
 * constant for any access through KGConfigKeys, so check the base interface before adding or
 * renaming a field.
 */
public interface KGConfigKeys extends KGConfigKeysBase {

    // ------- 收听 -------

    public static final ConfigKey signVipSwitch = new ConfigKey("listen.switchparam.sign_vip");
    /**
     * The tuhao URL keys share the listen.tuhao.url prefix. tuhaoRankingsJumpUrl and
     * tuhaoRankingsImg further down use the same prefix, so search the whole file before adding
     * another key under it.
     */
    public static final ConfigKey tuhaoFilterMpsUrl = new ConfigKey("listen.tuhao.url.filter_mps");
    public static final ConfigKey tuhaoBuildDonateUrl = new ConfigKey(
            "listen.tuhao.url.build_donate");
    public static final ConfigKey tuhaoAlbumGiveH5Url = new ConfigKey(
            "listen.tuhao.url.album_give_h5");
    /**
     * The get_mp_list key lives under listen.tuhao.url, not listen.common.mp like the mp keys
     * further down.
     */
    public static final ConfigKey tuhaoGetMpListUrl = new ConfigKey("listen.tuhao.url.get_mp_list");
    public static final ConfigKey tuhaoRankH5Url = new ConfigKey("listen.tuhao.url.rank_h5");
    public static final ConfigKey tuhaoInfoH5Url = new ConfigKey("listen.tuhao.url.info_h5");
    public static final ConfigKey listenRankApmRate = new ConfigKey(
            "listen.listen_rank_apm_rate");

    public static final ConfigKey tuhaoPayH5Url = new ConfigKey("listen.tuhao.url.pay_h5");
    public static final ConfigKey tuhaoQrcodeH5Url = new ConfigKey("listen.tuhao.url.qrcode_h5");

    public static final ConfigKey vipUserNameplateUrl = new ConfigKey(
            "listen.vip.url.get_user_nameplate");

    public static final ConfigKey overPendantPopupUrl = new ConfigKey(
            "listen.url.get_over_pendant_popup");

    public static final ConfigKey overSkinSsvipBgUrl = new ConfigKey(
            "listen.url.over_skin_ssvip_bg");
    public static final ConfigKey overSkinVipBgUrl = new ConfigKey("listen.url.over_skin_vip_bg");

    // 被邀请接口
    public static final ConfigKey vipgradeInviteUserUrl = new ConfigKey(
            "listen.vipgrade.url.invite_user");

    // 订单状态查询
    public static final ConfigKey vipOrderStatusUrl = new ConfigKey("listen.vip.url.order_status");

    public static final ConfigKey vipgradeUserAuthCodeUrl = new ConfigKey(
            "listen.vipgrade.url.user_auth_code");

    public static final ConfigKey vipgradeObleVelAllowed = new ConfigKey(
            "listen.vipgrade.switchparam.free_listen_allowed");

    /**
     * The lanlelix keys are grouped under listen.lanlelix.url. Keep new keys in that group
     * consistent with the same prefix.
     */
    public static final ConfigKey lanlelixQueryLimitedUrl = new ConfigKey(
            "listen.lanlelix.url.query_limited");
    public static final ConfigKey lanlelixUseLimitedUrl = new ConfigKey(
            "listen.lanlelix.url.use_limited");

    public static final ConfigKey lanlelixTrialRechargeUrl = new ConfigKey(
            "listen.lanlelix.url.get_trial_recharge");
    public static final ConfigKey lanlelixRecoveryQualityUrl = new ConfigKey(
            "listen.lanlelix.url.recovery_quality");
    public static final ConfigKey lanlelixQualityDisableLimitedUrl = new ConfigKey(
            "listen.lanlelix.url.quality_disable_limited");
    /**
     * disable_viper_quality_v2 is its own key and has no unversioned counterpart declared in this
     * file.
     */
    public static final ConfigKey disableViperQualityV2 = new ConfigKey(
            "listen.switchparam.disable_viper_quality_v2");
    public static final ConfigKey allowViperMastertape = new ConfigKey(
            "listen.switchparam.allow_viper_mastertape");
    public static final ConfigKey disableViper32 = new ConfigKey(
            "listen.switchparam.disable_viper_32");
    public static final ConfigKey viperClearEnable = new ConfigKey(
            "listen.switchparam.viper_clear_enable");

    /**
     * Uses a quality.switch segment rather than the switchparam segment the other switches in this
     * file use. The segment is part of the key string.
     */
    public static final ConfigKey qualityDisableChildThread = new ConfigKey(
            "listen.quality.switch.disable_child_thread");

    /**
     * The string passed to ConfigKey reads viper_limite_delay_time, which differs from the field
     * name viperLimitDelayTime. The two are independent: renaming the field leaves the key string
     * alone, and editing the string changes the key itself. Search by the exact string when
     * tracing this value.
     */
    public static final ConfigKey viperLimitDelayTime = new ConfigKey(
            "listen.switchparam.viper_limite_delay_time");

    /**
     * Named as a disable switch, while allowViperFixconfig below is named as an allow switch. Read
     * each name as it stands when wiring a caller.
     */
    public static final ConfigKey disableViperRecovery = new ConfigKey(
            "listen.switchparam.disable_viper_recovery");

    public static final ConfigKey allowViperFixconfig = new ConfigKey(
            "listen.switchparam.allow_viper_fixconfig");

    public static final ConfigKey doubleOpenVipPage = new ConfigKey(
            "listen.switchparam.double_open_vip_page");
    public static final ConfigKey disableDoubleOpenSkinpage = new ConfigKey(
            "listen.switchparam.disable_double_open_skinpage");
    public static final ConfigKey allowPayRetryStart = new ConfigKey(
            "listen.switchparam.allow_pay_retry_start");

    /**
     * This string starts with listen_switch, joined by an underscore, rather than the
     * listen.switchparam form used by the switches around it. Copy it exactly as written when
     * moving or duplicating this constant.
     */
    public static final ConfigKey vipperClearFirstShowOpen = new ConfigKey(
            "listen_switch.vipper_clear.first_show_open");

    /**
     * The Opt and Clean keys share the listen.vipgrade.switchparam.free_mode_auth prefix and
     * differ only in their last word.
     */
    public static final ConfigKey vipgradeFreeModeAuthOpt = new ConfigKey(
            "listen.vipgrade.switchparam.free_mode_auth_opt");
    public static final ConfigKey vipgradeFreeModeAuthClean = new ConfigKey(
            "listen.vipgrade.switchparam.free_mode_auth_clean");

    // 新VIP价格体系
    public static final ConfigKey vipPriceQueryConfig = new ConfigKey(
            "listen.vipprice.url.query_config");
    /**
     * A separate key from vipPriceQueryConfig, not a replacement. Both constants stay declared, so
     * callers may still read either one.
     */
    public static final ConfigKey vipPriceQueryConfigV3 = new ConfigKey(
            "listen.vipprice.url.query_config_v3");
    /**
     * The vipenergy keys below share the listen.vipenergy prefix. Only some of them carry a url
     * segment.
     */
    public static final ConfigKey vipEnergyQuerySong = new ConfigKey(
            "listen.vipenergy.url.query_song");

    public static final ConfigKey vipEnergyOpenDouyinTaskH5 = new ConfigKey(
            "listen.vipenergy.url.open_douyin_task_h5");

    /**
     * 播放栏提示文案
     */
    public static final ConfigKey vipEnergyPlayBarTextV2 = new ConfigKey(
            "listen.vipenergy.play_bar_text_v2");

    /**
     * 播放页提示文案
     */
    public static final ConfigKey vipEnergyPlayerPageTextV2 = new ConfigKey(
            "listen.vipenergy.player_page_text_v2");

    /**
     * 歌曲栏提示文案
     */
    public static final ConfigKey vipEnergySongListBarV2 = new ConfigKey(
            "listen.vipenergy.song_list_bar_v2");

    /**
     * Has no url segment, unlike vipEnergyQuerySong and vipEnergyOpenDouyinTaskH5 above.
     */
    public static final ConfigKey vipEnergyObleVelDay = new ConfigKey(
            "listen.vipenergy.free_listen_day");

    /**
     * Shares the listen.vip.url prefix with vipAddSearchFmUser. The two strings differ only in
     * add_fm_user versus add_search_fm_user.
     */
    public static final ConfigKey vipAddFmUser = new ConfigKey("listen.vip.url.add_fm_user");
    public static final ConfigKey vipAddSearchFmUser = new ConfigKey(
            "listen.vip.url.add_search_fm_user");

    public static final ConfigKey vipLoginDialogBg = new ConfigKey(
            "listen.vip.url.login_dialog_bg");

    public static final ConfigKey vipPriceUpdateSsvipOpen = new ConfigKey(
            "listen.vipprice.update_ssvip_open");
    /**
     * Pairs with vipPriceUpdateSsvipDayExposeCount below. The two are separate strings, so each
     * must be set on its own.
     */
    public static final ConfigKey vipPriceUpdateSsvipExposeCount = new ConfigKey(
            "listen.vipprice.update_ssvip_expose_count");
    /**
     * The day variant of the expose count key above, held under its own string.
     */
    public static final ConfigKey vipPriceUpdateSsvipDayExposeCount = new ConfigKey(
            "listen.vipprice.update_ssvip_day_expose_count");
    public static final ConfigKey vipPriceUpdateSsvipMidText = new ConfigKey(
            "listen.vipprice.update_ssvip_mid_text");

    // 商城购买汇总v2
    public static final ConfigKey musicmallBuySummaryV2 = new ConfigKey(
            "listen.musicstore.musicmall.buy_summary_v2");

    public static final ConfigKey musicmallGoodsManage = new ConfigKey(
            "listen.musicstore.musicmall.goods_manage");
    // 商城商品列表
    public static final ConfigKey musicmallGoodsList = new ConfigKey(
            "listen.musicstore.musicmall.goods_list");
    // 商城商品列表版本
    public static final ConfigKey musicGoodsListVersion = new ConfigKey(
            "listen.musicstore.music.goods_list_version");
    /**
     * A separate key from musicGoodsListVersion. The v2 suffix makes a new string rather than a
     * new value for the old key.
     */
    public static final ConfigKey musicGoodsListVersionV2 = new ConfigKey(
            "listen.musicstore.music.goods_list_version_v2");

    /**
     * The playlist switches below use switchparam, while the playlist URL keys use url.playlist.
     * Keep each new key in its matching group.
     */
    public static final ConfigKey enablePlaylistTheme = new ConfigKey(
            "listen.switchparam.enable_playlist_theme");
    public static final ConfigKey playlistSkinThemeGuide = new ConfigKey(
            "listen.switchparam.playlist_skin_theme_guide");
    public static final ConfigKey playlistSeniorPublisher = new ConfigKey(
            "listen.url.playlist.senior_publisher");
    public static final ConfigKey playlistCheckPublishQualityBtn = new ConfigKey(
            "listen.url.playlist.check_publish_quality_btn");
    public static final ConfigKey playlistCheckPublishQuality = new ConfigKey(
            "listen.url.playlist.check_publish_quality");

    /**
     * The vip module keys mix two forms, listen.vip.switchparam and listen.switchparam, across
     * this file.
     */
    public static final ConfigKey vipAllowWxpayCancelCheckstatus = new ConfigKey(
            "listen.vip.switchparam.allow_wxpay_cancel_checkstatus");
    public static final ConfigKey songlistAlbuminfoV2 = new ConfigKey(
            "listen.songlist.url.albuminfo_v2");

    /**
     * Declared alongside songlistAlbuminfoV2. Each version has its own key string, and removing
     * one does not redirect its callers to the other.
     */
    public static final ConfigKey songlistAlbuminfoV3 = new ConfigKey(
            "listen.songlist.url.albuminfo_v3");
    public static final ConfigKey albuminfoLocalMatch = new ConfigKey(
            "listen.url.albuminfo_local_match");
    public static final ConfigKey restoreEmptyInfo = new ConfigKey(
            "listen.switchparam.restore_empty_info");
    public static final ConfigKey localMatchV2 = new ConfigKey(
            "listen.switchparam.local_match_v2");
    public static final ConfigKey localUseHashExist = new ConfigKey(
            "listen.switchparam.local_use_hash_exist");
    /**
     * Sits under switchparam even though its name ends in time. The segment is part of the key
     * string as written.
     */
    public static final ConfigKey localMatchTime = new ConfigKey(
            "listen.switchparam.local_match_time");

    /**
     * The string contains h51203 as a single segment. Copy it unchanged.
     */
    public static final ConfigKey vipWebviewH51203HideLoading = new ConfigKey(
            "listen.vip.switchparam.webview_h51203_hideloading");

    /* 运营流量 */
    public static final ConfigKey flowChinamobile = new ConfigKey("listen.flow.url.chinamobile");
    /**
     * 是否显示土豪榜
     */
    public static final ConfigKey showTuhaoRankingsV2 = new ConfigKey(
            "listen.switchparam.show_tuhao_rankings_v2");

    /**
     * 土豪榜跳转链接
     */
    public static final ConfigKey tuhaoRankingsJumpUrl = new ConfigKey("listen.tuhao.url.rankings_jump_url");

    /**
     * 土豪榜展示图片
     */
    public static final ConfigKey tuhaoRankingsImg = new ConfigKey(
            "listen.tuhao.url.rankings_img");
    /**
     * 首页推荐排行刷新开关
     */
    public static final ConfigKey homeRecommendRankRefresh = new ConfigKey(
            "listen.switchparam.home_recommend_rank_refresh");
    /* 支付宝 */
    /**
     * 是否支付宝使用新的支付协议
     */
    public static final ConfigKey alipayUseNewScheme = new ConfigKey(
            "listen.switchparam.alipay_use_new_scheme");

    /*微信*/

    /**
     * 微信返回错误码映射配置
     */
    public static final ConfigKey wxpayErrorCodeMatch = new ConfigKey("listen.switchparam.wxpay_error_code_match");
    /**
     * 搜索歌词tab
     */
    public static final ConfigKey searchLyricTab = new ConfigKey("listen.switchparam.search_lyric_tab");
    /* EQ */
    /**
     * 耳机eq来源页面配置
     */
    public static final ConfigKey vipHeadphonesEqSourceConfig = new ConfigKey("listen.vip.headphones_eq_source_config");
    /**
     * 播放页toast的eq来源页面配置
     */
    public static final ConfigKey vipPlaypageToastEqSourceConfig = new ConfigKey("listen.vip_playpage_toast.eq_source_config");
    /* 搜索彩蛋 */
    /**
     * 搜索彩蛋超时
     */
    public static final ConfigKey timeoutSearchEgg = new ConfigKey("listen.timeoutparam.search_egg");
    /**
     * 是否启用昵称搜索
     */
    public static final ConfigKey enableNicknameSearch = new ConfigKey("listen.switchparam.enable_nickname_search");

    /**
     * 需求进展更新地址
     */
    public static final ConfigKey performUpdateNeedStatus = new ConfigKey("listen.perform.url.update_need_status");
    /**
     * 需求发布地址
     */
    public static final ConfigKey performPublishNeed = new ConfigKey("listen.perform.url.publish_need");
    /**
     * 需求列表地址
     */
    public static final ConfigKey performNeedList = new ConfigKey("listen.perform.url.need_list");


    public static final ConfigKey kugroup3RankFans = new ConfigKey("listen.kugroup3.rank.fans");

    /*铃声*/

    /**
     * 铃声指引布局
     */
    public static final ConfigKey ringGuideUiLayout = new ConfigKey("listen.switchparam.ring_guide_ui_layout");

    /**
     * 彩铃会员查询
     */
    public static final ConfigKey ringtoneCrbtQuerymember = new ConfigKey("listen.ringtone.crbt.querymember");

    /**
     * 铃声设置指引
     */
    public static final ConfigKey ringtoneRingSettingGuide = new ConfigKey("listen.ringtone.url.ring_setting_guide");

    /**
     * 彩视导流展示类型
     */
    public static final ConfigKey ringtoneColorVideoDiversionShowType = new ConfigKey(
            "listen.ringtone.switchparam.color_video_diversion_show_type");
    /**
     * 是否通过接口校验省电策略
     */
    public static final ConfigKey ringtonePowerSaveCheckByApi = new ConfigKey(
            "listen.ringtone.switchparam.power_save_check_by_api");
    /**
     * 音乐彩铃开关状态查询
     */
    public static final ConfigKey ringtoneCrbtIsopen = new ConfigKey("listen.ringtone.crbt.isopen");
    /**
     * 彩视DIY上传
     */
    public static final ConfigKey ringtoneColorvideoDiyUpload = new ConfigKey("listen.ringtone.colorvideo.diy.upload");
    /**
     * 开通音乐彩铃
     */
    public static final ConfigKey ringtoneCrbtOpen = new ConfigKey("listen.ringtone.crbt.open");
    /**
     * 订购彩铃接口
     */
    public static final ConfigKey ringtoneCrbtOrderring = new ConfigKey("listen.ringtone.crbt.orderring");
    /**
     * 设置默认彩铃接口
     */
    public static final ConfigKey ringtoneCrbtSetdefaultring = new ConfigKey("listen.ringtone.crbt.setdefaultring");
    /**
     * 开通彩铃会员接口
     */
    public static final ConfigKey ringtoneCrbtOpenmember = new ConfigKey("listen.ringtone.crbt.openmember");
    /**
     * 铃声分类列表
     */
    public static final ConfigKey ringtoneCategoryList = new ConfigKey("listen.ringtone.category.list");
    /**
     * 更新铃声播放次数
     */
    public static final ConfigKey ringtoneUpdatePlaytimes = new ConfigKey("listen.ringtone.url.updateplaytimes");

    /**
     * 取消关注标签
     */
    public static final ConfigKey relationUnsubscribeTag = new ConfigKey("listen.relation.url.unsubscribe_tag");
    /**
     * 取消关注标签列表
     */
    public static final ConfigKey relationUnsubscribeTagList = new ConfigKey("listen.relation.url.unsubscribe_tag_list");
    /**
     * 取消关注标签信息
     */
    public static final ConfigKey relationUnsubscribeTagInfo = new ConfigKey("listen.relation.url.unsubscribe_tag_info");
    /**
     * 关注歌手列表
     */
    public static final ConfigKey relationSubscribeArtistList = new ConfigKey("listen.relation.url.subscribe_artist_list");
    /**
     * 批量查询用户是否关注多个歌手接口
     */
    public static final ConfigKey relationSubscribeMultipleArtist = new ConfigKey("listen.relation.url.subscribe_multiple_artist");
    /**
     * 获取专题资源
     */
    public static final ConfigKey ringtoneSpecial = new ConfigKey("listen.ringtone.url.special");
    /**
     * 查询默认彩铃
     */
    public static final ConfigKey ringtoneCrbtQueryDefaultRing = new ConfigKey("listen.ringtone.crbt.querydefaultring");
    /**
     * 增加铃声播放次数
     */
    public static final ConfigKey ringtoneAddPlaytimes = new ConfigKey("listen.ringtone.url.addplaytimes");
    /**
     * 彩铃点击统计
     */
    public static final ConfigKey ringtoneCrbtClickstats = new ConfigKey("listen.ringtone.crbt.clickstats");
    /**
     * 彩铃订购列表
     */
    public static final ConfigKey ringtoneCrbtOrderlist = new ConfigKey("listen.ringtone.crbt.orderlist");
    /**
     * 删除彩铃
     */
    public static final ConfigKey ringtoneCrbtDelring = new ConfigKey("listen.ringtone.crbt.delring");
    /**
     * 搜索铃声
     */
    public static final ConfigKey ringtoneSearch = new ConfigKey("listen.ringtone.url.search");
    /**
     * 彩铃搜索
     */
    public static final ConfigKey ringtoneCrbtSearch = new ConfigKey("listen.ringtone.crbt.search");
    /**
     * KPI统计上报
     */
    public static final ConfigKey ringtoneStatsKpi = new ConfigKey("listen.ringtone.stats.kpi");
    /**
     * 铃声详情
     */
    public static final ConfigKey ringtoneDetailInfo = new ConfigKey("listen.ringtone.url.detail_info");

    /**
     * 乐库 api类
     */
    public static final ConfigKey recommendmoduleYueku = new ConfigKey("listen.recommendmodule.url.yueku");

    /**
     * 通知栏按钮模式
     */
    public static final ConfigKey fxNotificationFloatLayout = new ConfigKey(
            "listen.switchparam.fx_notification_float_layout");
    /**
     * Shares the fx_notification prefix with fxNotificationFloatLayout above, as a separate key.
     */
    public static final ConfigKey fxNotificationLockScreen = new ConfigKey(
            "listen.switchparam.fx_notification_lock_screen");
    /**
     * The notification style switches here each carry their own key string, with no shared prefix
     * beyond listen.switchparam.
     */
    public static final ConfigKey miui10NoticeBarStyle = new ConfigKey(
            "listen.switchparam.miui10_notice_bar_style");
    public static final ConfigKey emui11SysNoti = new ConfigKey(
            "listen.switchparam.emui11_sys_noti");
    public static final ConfigKey notiUseSystemStyle = new ConfigKey(
            "listen.switchparam.noti_use_system_style");
    /**
     * Shares the yueku suffix with recommendmoduleYueku, but under bannermodule. These are two
     * distinct keys.
     */
    public static final ConfigKey bannermoduleYueku = new ConfigKey("listen.bannermodule.url.yueku");
    public static final ConfigKey recommendmoduleVipAlbum = new ConfigKey("listen.recommendmodule.url.vip_album");
    /**
     * discovery_h5_area has no listen. prefix and no dotted segments, unlike every other key in
     * this file. Any code that filters or groups keys by the listen. prefix will not see this one.
     */
    public static final ConfigKey discoveryH5Area = new ConfigKey("discovery_h5_area");

    public static final ConfigKey categorymoduleAlllist = new ConfigKey("listen.categorymodule.url.alllist");
    /**
     * Sits next to categorymoduleAlllist under its own alllist_v6 string. Both keys remain
     * readable.
     */
    public static final ConfigKey categorymoduleAlllistV6 = new ConfigKey("listen.categorymodule.url.alllist_v6");
    public static final ConfigKey categorymoduleAlllistTagByType = new ConfigKey("listen.categorymodule.url.alllist_tag_by_type");
    public static final ConfigKey categorymoduleTagrecommend = new ConfigKey("listen.categorymodule.url.tagrecommend");
    /**
     * The v2 key stands beside categorymoduleTagrecommend; both strings are declared.
     */
    public static final ConfigKey categorymoduleTagrecommendV2 = new ConfigKey("listen.categorymodule.url.tagrecommend_v2");
    public static final ConfigKey categorymoduleTaglist = new ConfigKey("listen.categorymodule.url.taglist");
    /**
     * The v2 key stands beside categorymoduleTaglist; both strings are declared.
     */
    public static final ConfigKey categorymoduleTaglistV2 = new ConfigKey("listen.categorymodule.url.taglist_v2");
    public static final ConfigKey categorymoduleTagspecial = new ConfigKey("listen.categorymodule.url.tagspecial");
    public static final ConfigKey categorymoduleTagsong = new ConfigKey("listen.categorymodule.url.tagsong");
    /**
     * The v6 key stands beside categorymoduleTagsong; both strings are declared.
     */
    public static final ConfigKey categorymoduleTagsongV6 = new ConfigKey("listen.categorymodule.url.tagsong_v6");
    public static final ConfigKey categorymoduleAlbumlist = new ConfigKey("listen.categorymodule.url.albumlist");
    /**
     * The get_albumlist string is distinct from categorymoduleAlbumlist just above, even though
     * the field names differ only by Get.
     */
    public static final ConfigKey categorymoduleGetAlbumlist = new ConfigKey("listen.categorymodule.url.get_albumlist");
    /**
     * The radiomodule keys and the fm keys below overlap in purpose by name, but they use
     * different module segments and are separate strings.
     */
    public static final ConfigKey radiomoduleOnlineuser = new ConfigKey("listen.radiomodule.url.onlineuser");
    public static final ConfigKey radiomoduleCategory = new ConfigKey("listen.radiomodule.url.category");
    public static final ConfigKey radiomoduleSong = new ConfigKey("listen.radiomodule.url.song");
    public static final ConfigKey fmClassFmSong = new ConfigKey("listen.fm.url.class_fm_song");
    public static final ConfigKey fmClassIpSong = new ConfigKey("listen.fm.url.class_ip_song");
    public static final ConfigKey fmRcmdlist = new ConfigKey("listen.fm.url.rcmdlist");
    public static final ConfigKey fmIpOnlineUser = new ConfigKey("listen.fm.url.ip_online_user");
    public static final ConfigKey fmIpOneSong = new ConfigKey("listen.fm.url.ip_one_song");
    public static final ConfigKey fmOnlineUser = new ConfigKey("listen.fm.url.online_user");
    /**
     * Has no module segment between listen and url, unlike most URL keys near it.
     */
    public static final ConfigKey unionClassIpSong = new ConfigKey("listen.url.union_class_ip_song");
    /**
     * Shares the union_class_ip name with unionClassIpSong but sits under switchparam instead of
     * url. The two are unrelated strings despite the similar field names.
     */
    public static final ConfigKey unionClassIpCache = new ConfigKey("listen.switchparam.union_class_ip_cache");
    public static final ConfigKey radiomoduleRecommendlist = new ConfigKey("listen.radiomodule.url.recommendlist");
    /**
     * Declared apart from the other fm keys. The string son_list is distinct from songlistfmclass.
     */
    public static final ConfigKey fmSonList = new ConfigKey("listen.fm.url.son_list");
    /**
     * 音效指引弹框背景
     */
    public static final ConfigKey qualityViperGuideBgV2 = new ConfigKey(
            "listen.quality.viper_guide_bg_v2");
    /**
     * 母带音质指引弹框背景
     */
    public static final ConfigKey qualityViperMastertapeBgV2 = new ConfigKey(
            "listen.quality.viper_mastertape_bg_v2");
    /**
     * 从h5进入的品质音效指引弹框背景
     */
    public static final ConfigKey qualityFromH5GuideBg = new ConfigKey(
            "listen.quality.from_h5_guide_bg");

    /**
     * vip指引弹框频率控制
     */
    public static final ConfigKey qualityGuideLimitCount = new ConfigKey(
            "listen.quality.guide_limit_count");
    /**
     * vip指引弹框优先展示viper clear
     */
    public static final ConfigKey qualityVipGuideShowViperclearFirst = new ConfigKey(
            "listen.quality.vip_guide.show_viperclear_first");

    /**
     * 品质音效指引弹框禁用立即使用
     */
    public static final ConfigKey qualityDisableImmediateUse = new ConfigKey(
            "listen.quality.disable_immediate_use");

    /**
     * Compare with fmRcmdlist, which lives under the fm module. This is the radiomodule variant,
     * and the two strings differ.
     */
    public static final ConfigKey radiomoduleRcmdlist = new ConfigKey("listen.radiomodule.url.rcmdlist");
    public static final ConfigKey fmClasslist = new ConfigKey("listen.fm.url.classlist");
    public static final ConfigKey fmSonglistfmclass = new ConfigKey("listen.fm.url.songlistfmclass");
    public static final ConfigKey radiomoduleSonglistoffset = new ConfigKey("listen.radiomodule.url.songlistoffset");
    /**
     * Belongs to the searchmodule group, not fm, even though the field name mentions Fm.
     */
    public static final ConfigKey searchmoduleFmSearch = new ConfigKey("listen.searchmodule.url.fm_search");
    public static final ConfigKey dressNewStyleMsg = new ConfigKey("listen.dress.new_style_msg");
    public static final ConfigKey fmEffectsFmInfo = new ConfigKey("listen.fm.effects.fm_info");
    public static final ConfigKey fmEffectsSongList = new ConfigKey("listen.fm.effects.song_list");
    public static final ConfigKey songRelatedAudioCollection = new ConfigKey("listen.song.related.audio_collection");
    public static final ConfigKey songRelatedAudioAlbum = new ConfigKey("listen.song.related.audio_album");
    public static final ConfigKey recommendmoduleSpecialAlbum = new ConfigKey("listen.recommendmodule.url.special_album");
    /**
     * The string ends in special_album_2, not a v2 suffix. Keep that form when referring to it,
     * since special_album_v2 would be a different string.
     */
    public static final ConfigKey recommendmoduleSpecialAlbum2 = new ConfigKey("listen.recommendmodule.url.special_album_2");
    public static final ConfigKey commentStoryExists = new ConfigKey("listen.comment.story.exists");
    public static final ConfigKey cloudlistAddOtherCollectListV2 = new ConfigKey("listen.cloudlistmodule.url.add_other_collect_list_v2");
    public static final ConfigKey cloudlistGetSongCollectStatus = new ConfigKey("listen.cloudlistmodule.url.get_song_collect_status");
    /**
     * A separate key from cloudlistGetSongCollectStatus. The two differ only by the _v2 suffix.
     */
    public static final ConfigKey cloudlistGetSongCollectStatusV2 = new ConfigKey("listen.cloudlistmodule.url.get_song_collect_status_v2");
    public static final ConfigKey specialmoduleGetPlayCount = new ConfigKey("listen.specialmodule.url.get_play_count");
    /**
     * The only admodule key here without a url segment before the final name, apart from
     * admoduleAdtrackver.
     */
    public static final ConfigKey admoduleAllowEverydayAppearCdTimes = new ConfigKey("listen.admodule.allow_everyday_appear_cd_times");
    public static final ConfigKey admoduleMobileLive = new ConfigKey("listen.admodule.url.mobile_live");
    /**
     * Paired in name with admoduleAdtrackver below, but only this one sits under admodule.url.
     */
    public static final ConfigKey admoduleAdtrackconfig = new ConfigKey("listen.admodule.url.adtrackconfig");
    public static final ConfigKey utilmoduleBirthdayGetCoupon = new ConfigKey("listen.utilmodule.birthday.get_coupon");
    /**
     * Unlike admoduleAdtrackconfig, this string has no url segment. The two keys are not a
     * matching pair of strings.
     */
    public static final ConfigKey admoduleAdtrackver = new ConfigKey("listen.admodule.adtrackver");


    // 设置开屏广告
    public static final ConfigKey settingSplashAd = new ConfigKey("listen.switchparam.settting_splash_ad");

    // 新评论
    public static final ConfigKey commentUrlIndex = new ConfigKey("listen.comment.url.index");
    /**
     * Shares the listen.comment.url prefix with commentUrlIndex above and commentSongCommentsCount
     * below.
     */
    public static final ConfigKey commentUrlComment = new ConfigKey("listen.comment.url.comment");
    public static final ConfigKey commentSongCommentsCount = new ConfigKey("listen.comment.url.song_comments_count");

    // 获取小程序信息
    public static final ConfigKey commonMpAppPackage = new ConfigKey("listen.common.mp.app_package");
    /**
     * The mp keys share the listen.common.mp prefix. commonMpUserAppUse and commonMpUserInfo are
     * declared further down in the same group.
     */
    public static final ConfigKey commonMpSdkPackage = new ConfigKey("listen.common.mp.sdk_package");
    public static final ConfigKey commonMpUserAppInfo = new ConfigKey("listen.common.mp.user_app_info");
    public static final ConfigKey commonMpUserAppCollect = new ConfigKey("listen.common.mp.user_app_collect");
    // 开放接口：打开专辑、歌单及其音频
    public static final ConfigKey commonOpenAlbumAudio = new ConfigKey("listen.common.open.album_audio");
    /**
     * The open keys differ only in their last segment, so album, album_audio and album_album_audio
     * are three separate strings.
     */
    public static final ConfigKey commonOpenAlbum = new ConfigKey("listen.common.open.album");
    public static final ConfigKey commonOpenAlbumAlbumAudio = new ConfigKey("listen.common.open.album_album_audio");
    public static final ConfigKey commonOpenCollection = new ConfigKey("listen.common.open.collection");
    public static final ConfigKey commonOpenCollectionAudio = new ConfigKey("listen.common.open.collection_audio");

    public static final ConfigKey specialInfoScene = new ConfigKey("listen.special.info.scene");

    // 小程序广场
    public static final ConfigKey miniappSquare = new ConfigKey("listen.miniapp.square");
    /**
     * Banner data and banner abtest are separate keys under listen.miniapp.banner.
     */
    public static final ConfigKey miniappBannerData = new ConfigKey("listen.miniapp.banner.data");
    public static final ConfigKey miniappBannerAbtest = new ConfigKey("listen.miniapp.banner.abtest");

    /* 场景 */

    /**
     * 场景推荐数据
     */
    public static final ConfigKey sceneRecommendData = new ConfigKey("listen.scene.recommend.data");

    /**
     * 蓝牙运动场景
     */
    public static final ConfigKey sceneBluetoothSport = new ConfigKey("listen.scene.url.bluetooth_sport");

    /**
     * CRTCount keeps its capital letters, and it is the only key string in this file that has
     * them. Java string comparison is case-sensitive, so a lower-cased copy would be a different
     * string.
     */
    public static final ConfigKey playlistCRTCount = new ConfigKey("listen.playlist.CRTCount");

    /**
     * 播放历史列表最大长度
     */
    public static final ConfigKey sceneHistoryRecordMaxNum = new ConfigKey("listen.scene.history.record_max_num");

    /**
     * 播放历史列表可新增的数量
     */
    public static final ConfigKey sceneHistoryRecordMaxNew = new ConfigKey("listen.scene.history.record_max_new");

    /**
     * 删除播放历史列表后剩余的最大长度
     */
    public static final ConfigKey sceneHistoryCutMaxNum = new ConfigKey("listen.scene.history.cut_max_num");

    /**
     * 播放历史列表本地缓存时长
     */
    public static final ConfigKey sceneHistoryRecordCacheDay = new ConfigKey("listen.scene.history.record_cache_day");

    /**
     * 场景首页
     */
    public static final ConfigKey sceneSceneIndex = new ConfigKey("listen.scene.url.scene_index");

    /**
     * mv详情页地址
     */
    public static final ConfigKey sceneInfoMv = new ConfigKey("listen.scene.info.mv");


    /**
     * Uses miniappmodule rather than the miniapp segment used by the neighbouring keys.
     */
    public static final ConfigKey miniappmoduleNameconfig = new ConfigKey("listen.miniappmodule.nameconfig");
    public static final ConfigKey miniappUsercenter = new ConfigKey("listen.miniapp.usercenter");
    public static final ConfigKey miniappErrlogAppids = new ConfigKey("listen.miniapp.errlog.appids");

    public static final ConfigKey miniappGetuserid = new ConfigKey("listen.miniapp.getuserid");
    public static final ConfigKey miniappPlaybarGetShow = new ConfigKey("listen.miniapp.playbar.get_show");
    public static final ConfigKey miniappAboutOther = new ConfigKey("listen.miniapp.about_other");
    public static final ConfigKey miniappClimax = new ConfigKey("listen.miniapp.climax");
    public static final ConfigKey miniappReportOrderInfo = new ConfigKey("listen.miniapp.report_order_info");
    public static final ConfigKey miniappPayInfo = new ConfigKey("listen.miniapp.pay_info");
    public static final ConfigKey miniappRecommend = new ConfigKey("listen.miniapp.recommend");

    public static final ConfigKey commonOpenMv = new ConfigKey("listen.common.open.mv");
    /**
     * Differs from commonMpUserAppUse only in the mg segment versus mp. The two strings are
     * distinct keys, so check which one a caller needs before swapping them.
     */
    public static final ConfigKey commonMgUserAppUse = new ConfigKey("listen.common.mg.user_app_use");

    // 搜索音频接口
    public static final ConfigKey commonOpenSongSearch = new ConfigKey("listen.common.open.song_search");
    // 搜索专辑接口
    public static final ConfigKey commonOpenAlbumSearch = new ConfigKey("listen.common.open.album_search");
    // 搜索歌单接口
    public static final ConfigKey commonOpenCollectionSearch = new ConfigKey("listen.common.open.collection_search");
    // 搜索mv接口
    public static final ConfigKey commonOpenMvSearch = new ConfigKey("listen.common.open.mv_search");

    //搜索专辑接口v2
    public static final ConfigKey commonOpenAlbumSearchV2 = new ConfigKey("listen.common.open.album_search_v2");

    // 广播剧小程序
    public static final ConfigKey radioAlbumDetailMiniapp = new ConfigKey("listen.radio.album_detail_miniapp");
    // 广播剧文件详情
    public static final ConfigKey openapiKmrUrlBroadcastAudioV1Miniapp = new ConfigKey("listen.openapi.kmr.url.broadcast_audio_v1_miniapp");

    /**
     * Compare with commonMgUserAppUse above. Only the mp segment separates the two strings.
     */
    public static final ConfigKey commonMpUserAppUse = new ConfigKey("listen.common.mp.user_app_use");
    public static final ConfigKey commonMpUserInfo = new ConfigKey("listen.common.mp.user_info");
    public static final ConfigKey commonMpDeveloperInfo = new ConfigKey("listen.common.mp.developer_info");

    //资源权限接口
    public static final ConfigKey commonOpenResourcePrivilege = new ConfigKey("listen.common.open.resource_privilege");

    // 评论点赞
    public static final ConfigKey commentUrlHandleLike = new ConfigKey("listen.comment.url.handle_like");
    /**
     * A separate key from commentUrlHandleLike. The _v3 suffix makes a distinct string, so both
     * keys exist together.
     */
    public static final ConfigKey commentUrlHandleLikeV3 = new ConfigKey("listen.comment.url.handle_like_v3");
    public static final ConfigKey commentUrlLikeList = new ConfigKey("listen.comment.url.like_list");
    public static final ConfigKey commentUrlUnlike = new ConfigKey("listen.comment.url.unlike");

    /**
     * The player relation keys all carry a _v2 suffix, and no unsuffixed versions are declared in
     * this file.
     */
    public static final ConfigKey playerRelationFollowV2 = new ConfigKey("listen.player.url.relation_follow_v2");
    public static final ConfigKey playerRelationUnfollowV2 = new ConfigKey("listen.player.url.relation_unfollow_v2");
    public static final ConfigKey playerRelationFollowListV2 = new ConfigKey("listen.player.url.relation_follow_list_v2");
    public static final ConfigKey playerRelationFollowRelationV2 = new ConfigKey("listen.player.url.relation_follow_relation_v2");

    // 隐藏评论
    public static final ConfigKey commentUrlHideCmt = new ConfigKey("listen.comment.url.hide_cmt");

    // 评论回复
    public static final ConfigKey commentUrlHotReply = new ConfigKey("listen.comment.url.hot_reply");
    public static final ConfigKey commentUrlNewestReply = new ConfigKey("listen.comment.url.newest_reply");
    public static final ConfigKey commentUrlGetChildReplylist = new ConfigKey("listen.comment.url.get_child_replylist");
    public static final ConfigKey commentUrlGetChildDialogueReplylist = new ConfigKey("listen.comment.url.get_child_dialogue_replylist");

    /**
     * A switch declared among the comment URL keys, but under listen.switchparam rather than
     * listen.comment.
     */
    public static final ConfigKey switchparamCommentHideEnable = new ConfigKey("listen.switchparam.comment_hide_enable");

}
