package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Every constant here is implicitly public static final and is built once, when the interface is
 * first initialised. A field here with the same name as one in KGConfigKeysBase hides the
 * inherited one.
 */
public interface KGConfigKeys extends KGConfigKeysBase{

    /* ================================================================= 通用参数配置 =================================================================*/
    /* 后置开屏广告展示间隔*/
    ConfigKey postposeSplashInterval = new ConfigKey("listen.otherparam.postpose_splash_interval");
    /* 播放歌曲前置开屏广告开关*/
    ConfigKey playSongPreposeSplash = new ConfigKey("listen.switchparam.play_song_prepose_splash");
    /* 歌词云同步开关*/
    ConfigKey lyricSynCloud = new ConfigKey("listen.switchparam.lyric_syn_cloud");
    /* 真人头像认证开关*/
    ConfigKey realPersonPortraitAuth = new ConfigKey("listen.switchparam.real_person_portrait_auth");
    /* 搜索是否匹配歌词 */
    ConfigKey searchLyric = new ConfigKey("listen.switchparam.search_lyric");
    /* 登录设备管理开关 */
    ConfigKey loginDeviceManage = new ConfigKey("listen.switchparam.login_device_manage");
    /* VIP H5链接添加mixid */
    ConfigKey vipH5AppendMixid = new ConfigKey("listen.switchparam.vip_h5_append_mixid");
    /* 会员版权引导链接 */
    ConfigKey vipCopyrightLink = new ConfigKey("listen.vip.copyright_link");
    /* 设备管理入口开关 */
    ConfigKey tcMobileManagerEntry = new ConfigKey("listen.switchparam.tc_mobile_manager_entry");
    /* 问卷弹窗配置 */
    ConfigKey persnfmSurveyAlert = new ConfigKey("listen.sampleparam.persnfm_survey_alert");
    /* 钱包余额使用开关 */
    ConfigKey walletBalanceUsage = new ConfigKey("listen.switchparam.wallet_balance_usage");

    //gdt
    /* gdt预加载广告素材：有效时间 */
    ConfigKey gdtResTermOfValidity = new ConfigKey("listen.admodule.splash.gdt_res_term_of_validity");
    /* 杜比SDK配置 */
    ConfigKey dolbySdkConfig = new ConfigKey("listen.dolby.sdk_config");
    /* 预加载广告素材开关 */
    ConfigKey gdtPreloadResControl = new ConfigKey("listen.switchparam.gdt_preload_res_control");

    //Radio
    /* Radio api url */
    ConfigKey radioApiUrl = new ConfigKey("listen.fm.url.radioapi");
    /* 有声书banner */
    ConfigKey listAudiobookBannersUrl = new ConfigKey("listen.musicstore.url.list_audiobook_banners");
    /* 有声书最新列表 */
    ConfigKey listAudiobookLatest = new ConfigKey("listen.musicstore.service.list_audiobook_latest");
    /* 有声书专辑列表 */
    ConfigKey listAudiobookAlbums = new ConfigKey("listen.musicstore.service.list_audiobook_albums");
    /* 有声书分类 */
    ConfigKey listAudiobookPartitions = new ConfigKey("listen.musicstore.service.list_audiobook_partitions");
    /* 有声书标签 */
    ConfigKey listAudiobookTags = new ConfigKey("listen.musicstore.service.list_audiobook_tags");
    /* 有声书 排行榜 */
    ConfigKey listAudiobookRanks = new ConfigKey("listen.musicstore.service.list_audiobook_ranks");
    /* 有声书排行榜入口 */
    ConfigKey audiobookRankEntry = new ConfigKey("listen.switchparam.audiobook_rank_entry");
    /*专辑-试听章节  */
    ConfigKey listAudiobookAuditions = new ConfigKey("listen.musicstore.service.list_audiobook_auditions");
    /* 专辑-专辑信息和章节 */
    ConfigKey albumAudio2 = new ConfigKey("listen.musicstore.service.album_audio");
    /* 听书标签 */
    ConfigKey talkingbookTag = new ConfigKey("listen.static.talkingbook.tag");
    /* 有声书-歌手信息  */
    ConfigKey singerAudiobookInfo = new ConfigKey("listen.musicstore.service.singer_audiobook_info");
    /* 长音频停止播放提示音 */
    ConfigKey stopPlayTipsVoice = new ConfigKey("listen.evbevik.config.stop_play_tips_voice");
    /**
     * The field name and the key string spell this entry differently. Lookups match the string, so
     * only the field can be renamed without the value going missing.
     */
    ConfigKey silenceInterceptTags = new ConfigKey("listen.evbevik.config.silence_intecept_tags");
    /* 长音频分类模块标签页 */
    ConfigKey listAudiobookTagsV3 = new ConfigKey("listen.evbevik.url.list_audiobook_tags_v3");
    /**
     * Top-tab recommend key under "listen.evbevik.url", separate from bottomTabRecommend below.
     */
    ConfigKey topTabRecommend = new ConfigKey("listen.evbevik.url.top_tab_recommend");
    ConfigKey evbeVikCopyright = new ConfigKey("listen.evbevik.url.long_audio_copyright");
    /* 长音频底部栏推荐模块 */
    ConfigKey bottomTabRecommend = new ConfigKey("listen.evbevik.url.bottom_tab_recommend");
    // 底部栏气泡
    ConfigKey bottomTabBubble = new ConfigKey("listen.evbevik.url.bottom_tab_bubble");
    /* 长音频-收藏标签 */
    ConfigKey audioBookFavorTag = new ConfigKey("listen.evbevik.url.audio_book_favor_tag");
    /* 长音频保存收藏标签 */
    ConfigKey audioBookSaveFavorTag = new ConfigKey("listen.evbevik.url.audio_book_save_favor_tag");
    /* VIP音频拦截提示音 */
    ConfigKey vipInterceptPromptSound = new ConfigKey("listen.evbevik.url.vip_intercept_prompt_sound");
    /* 有声书专辑信息 */
    ConfigKey audiobookAlbumInfo = new ConfigKey("listen.musicstore.url.audiobook_album_info");
    /* 用户收藏电台接口 */
    ConfigKey programVersion = new ConfigKey("listen.collect.url.program_version");
    /**
     * Unlike the program keys around it, this string and the next have no ".url." segment. The
     * string is matched exactly, so do not copy the neighbours' form.
     */
    ConfigKey programCollect = new ConfigKey("listen.collect.program_collect");
    /**
     * Pairs with programCollect. Both have the same "listen.collect." form with no ".url."
     * segment.
     */
    ConfigKey programCancel = new ConfigKey("listen.collect.program_cancel");
    /**
     * From here the program keys go back to the "listen.collect.url." form.
     */
    ConfigKey programCount = new ConfigKey("listen.collect.url.program_count");
    /**
     * Program list key. It uses the same "listen.collect.url." path as programCount.
     */
    ConfigKey programList = new ConfigKey("listen.collect.url.program_list");

    /* kmr专辑 */
    ConfigKey kmrAlbum = new ConfigKey("listen.albummodule.kmr.album");

    /* 钱包支付-听书FM是否使用新的支付h5页 */
    ConfigKey audioFmUseNewPayH5 = new ConfigKey("listen.switchparam.audio_fm_use_new_pay_h5");
    /* 听书首页 */
    ConfigKey talkingbookIndex = new ConfigKey("listen.static.talkingbook.index");

    /* 听书快捷入口开关 */
    ConfigKey obtaNoShortcut = new ConfigKey("listen.switchparam.listen_book_shortcut");
    /* 使用新版有声FM主播申请 */
    ConfigKey useNewFmAnchorApply = new ConfigKey("listen.switchparam.use_new_fm_anchor_apply");
    /* 有声书会员价格 */
    ConfigKey lbookVipPrice = new ConfigKey("listen.switchparam.lbook_vip_price");
    /* 长音频显示全部入口的style_id列表 */
    ConfigKey listenallStyleIds = new ConfigKey("listen.evbevik.config.listenall_style_ids");
    /* 繁星游戏页url */
    ConfigKey fanxingGamepageUrl = new ConfigKey("listen.player.url.fanxing_gamepage");
    /* 播放页是否显示长音频简介 */
    ConfigKey playpageEvbevikIntroShow = new ConfigKey("listen.switchparam.playpage_evbevik_intro_show");
    /* 详情页隐藏feebar */
    ConfigKey detailpageFeebarHide = new ConfigKey("listen.evbevik.config.detailpage_feebar_hide");
    /* 播放排序标签 */
    ConfigKey playOrderTagsV2 = new ConfigKey("listen.evbevik.config.play_order_tags_v2");

    //详情页tag逆向推荐
    ConfigKey detailShowReverseTags = new ConfigKey("listen.evbevik.config.detail_show_reverse_tags");

    //详情页tag正向推荐
    ConfigKey detailShowPositiveTags = new ConfigKey("listen.evbevik.config.detail_show_positive_tags");

    /* 电台主播入口开关 */
    ConfigKey radioAnchorEntrance = new ConfigKey("listen.switchparam.radio_anchor_entrance");
    /* 有声书券地址 */
    ConfigKey lbookTicketUrl = new ConfigKey("listen.static.evbevik.lbook_ticket_url");
    /* 长音频底部栏动画样式 */
    ConfigKey bottomTabAnimStyle = new ConfigKey("listen.evbevik.config.bottom_tab_anim_style");
    /* 有声书svip自动领取 */
    ConfigKey lbookSsvipAutoReceive = new ConfigKey("listen.switchparam.lbook.ssvip_auto_receive");
    /* 底部栏缓存开关, 是否开启底部栏图标缓存 */
    ConfigKey bottomTabShowCache = new ConfigKey("listen.evbevik.config.bottom_tab_show_cache");
    /* 底部栏气泡的关闭间隔 */
    ConfigKey bottomBubbleIntervalClose = new ConfigKey("listen.evbevik.config.bottom_bubble_interval_close");
    /* 底部栏气泡的正常间隔 */
    ConfigKey bottomBubbleIntervalNormal = new ConfigKey("listen.evbevik.config.bottom_bubble_interval_normal");
    // 底部栏气泡的展示时长
    ConfigKey bottomBubbleDuration = new ConfigKey("listen.evbevik.config.bottom_bubble_duration");
    /* 有声书无小说tab的id */
    ConfigKey lbookNoNovelPositiveIds = new ConfigKey("listen.switchparam.lbook.no_novel_positive_ids");

    //长音频HashTag相关配置
    ConfigKey showAlbumLabelIds = new ConfigKey("listen.evbevik.config.show_album_label_ids");

    //长音频HashTag相关配置
    ConfigKey albumLabelMinNum = new ConfigKey("listen.evbevik.config.album_label_min_num");

    /* freemode 开通VIP按钮显示开关*/
    ConfigKey freemodeVipBtnVisible = new ConfigKey("listen.switchparam.freemode_vip_btn_visible");
    /* 有声书freemode弹窗关闭后再次弹出间隔 */
    ConfigKey lbookFreemodeCloseInterval = new ConfigKey("listen.switchparam.lbook_freemode_close_interval");
    /* freemode弹窗最大弹出次数 */
    ConfigKey freemodeMaxPopNum = new ConfigKey("listen.switchparam.freemode_max_pop_num");


    /**
     * This key and showAssetConfig share the "show_asset" prefix but are separate entries.
     */
    ConfigKey showAssetCardIds = new ConfigKey("listen.switchparam.show_asset_card_ids");

    /**
     * Separate from showAssetCardIds. Changing one leaves the other unchanged.
     */
    ConfigKey showAssetConfig = new ConfigKey("listen.switchparam.show_asset_config");

    /**
     * Switchparam key, used under the name it has.
     */
    ConfigKey v20HiedH5tabNovelnav = new ConfigKey("listen.switchparam.v20_hied_h5tab_novelnav");

    /**
     * Style-id list key under "evbevik.config", next to listenallStyleIds and navStartStyleIds.
     */
    ConfigKey childtabStyleIds = new ConfigKey("listen.evbevik.config.childtab_style_ids");

    /**
     * Switch key under "listen.switchparam", read on its own with no link to the other lbook keys.
     */
    ConfigKey lbookQueueFixEnable = new ConfigKey("listen.switchparam.lbook_queue_fix_enable");

    /* 是否展示书虫任务中心弹窗 */
    ConfigKey showNovelTaskCenterDialog = new ConfigKey("listen.switchparam.show_novel_task_center_dialog");
    /*书虫任务中心弹窗消失时间 */
    ConfigKey novelTaskCenterDismissTime = new ConfigKey("listen.switchparam.novel_task_center_dismiss_time");
    /*书虫任务中心弹窗延迟弹起时间 */
    ConfigKey novelTaskCenterDelayTime = new ConfigKey("listen.switchparam.novel_task_center_delay_time");
    /*书虫任务中心的toast文案*/
    ConfigKey novelTaskCenterToasts1 = new ConfigKey("listen.switchparam.novel_task_center_toasts_1");

    /**
     * Goes with mineProgramShowAdIds below. Both keys are under "listen.switchparam".
     */
    ConfigKey mineProgramAdRestartTime = new ConfigKey("listen.switchparam.mine_program_ad_restart_time");
    /* 我的节目展示广告的id */
    ConfigKey mineProgramShowAdIds = new ConfigKey("listen.switchparam.mine_program_show_ad_ids");

    /* 可刷新的节目分类id */
    ConfigKey programCategoryCanRefreshId = new ConfigKey("listen.switchparam.program_category_can_refresh_id");

    /*订阅vip弹窗id*/
    ConfigKey subscribeVipDialogIds = new ConfigKey("listen.switchparam.subscribe_vip_dialog_ids");
    /**
     * Goes with subscribeVipDialogIds above, which holds the dialog ids. This key is the interval
     * setting.
     */
    ConfigKey subscribeVipDialogInterval = new ConfigKey("listen.switchparam.subscribe_vip_dialog_interval");
    /**
     * An id list under switchparam, separate from the navStartStyleIds entry.
     */
    ConfigKey showDetailNewStyleIds = new ConfigKey("listen.switchparam.show_detail_new_style_ids");
    /**
     * An id list under switchparam, separate from showDetailNewStyleIds.
     */
    ConfigKey showPlayerSeriesIds = new ConfigKey("listen.switchparam.show_player_series_ids");

    /**
     * An id list under switchparam, separate from the other dialog id lists.
     */
    ConfigKey downloadSingleNewDialogIds = new ConfigKey("listen.switchparam.download_single_new_dialog_ids");

    /*vip到期时间*/
    ConfigKey vipExpireTime = new ConfigKey("listen.evbevik.switchparam.vip_expire_time");
    /*惊喜折扣用户提示*/
    ConfigKey surpriseDiscountUserTips = new ConfigKey("listen.evbevik.switchparam.surprise_discount_user_tips");
    /*vip用户提示*/
    ConfigKey vipTipsUser = new ConfigKey("evbevik.switchparam.vip_tips_user");
    /*普通用户开通提示*/
    ConfigKey normalUserOpenTips = new ConfigKey("evbevik.switchparam.normal_user_open_tips");
    /*折扣vip样式*/
    ConfigKey discountVipStyle = new ConfigKey("evbevik.switchparam.discount_vip_style");
    /*折扣vip限制*/
    ConfigKey discountVipLimit = new ConfigKey("evbevik.switchparam.discount_vip_limit");

    /*是否开启vip效果*/
    ConfigKey enableVipEffect = new ConfigKey("evbevik.switchparam.enable_vip_effect");
    /*开启vip效果的白名单*/
    ConfigKey enableVipEffectWhitelist = new ConfigKey("evbevik.switchparam.enable_vip_effect_whitelist");
    /*导航默认打开的style id*/
    ConfigKey navStartStyleIds = new ConfigKey("listen.evbevik.config.nav_start_style_ids");
    /*是否使用新的apm上报播放*/
    ConfigKey useNewPlayApm = new ConfigKey("listen.evbevik.lbook.use_new_play_apm");
    /*儿童版首页推荐开关*/
    ConfigKey lbookChildrenHomeRec = new ConfigKey("listen.switchparam.lbook_children.home_rec");

    //儿童版首页推荐文案
    ConfigKey lbookChildrenHomeRecText = new ConfigKey("listen.otherparam.lbook_children.home_rec_text");

    /**
     * Sits under "listen.otherparam", the same group as lbookChildrenHomeRecText, not under
     * switchparam.
     */
    ConfigKey lbookChildrenSearchFileUrl = new ConfigKey("listen.otherparam.lbook_children.search_file_url");


    /*有声FM推荐模块*/
    ConfigKey listAudiobookRecommend = new ConfigKey("listen.fm.url.list_audiobook_recommend");
    //===========================AD==============================
    /*音频弹窗广告链接*/
    ConfigKey audioPopupUrl = new ConfigKey("listen.admodule.url.audio_popup");

    //===========================Program==============================
    //节目vip广告banner
    ConfigKey programVipAdBanner = new ConfigKey("listen.program.vip_ad_banner");

    // ===========================免费专区==============================
    ConfigKey freezoneBanner = new ConfigKey("listen.fm.url.freezone_banner");

    /**
     * This key sits under "listen.radio", away from the openapi viplisten keys below, although the
     * name is similar.
     */
    ConfigKey viplistenTagRecommend = new ConfigKey("listen.radio.viplisten_tag_recommend");

    // ================================免费专区==============================
    ConfigKey freezoneTag = new ConfigKey("listen.fm.url.freezone_tag");

    /**
     * FM顶部tab
     */
    ConfigKey fmTopTab = new ConfigKey("listen.fm.url.top_tab");

    /**
     * 分类请求banner接口
     */
    ConfigKey classifyBanner = new ConfigKey("listen.evbevik.classify.banner");

    // ==============================新版配置Openapi==========================
    ConfigKey broadcastV3 = new ConfigKey("listen.openapi.evbevik.url.broadcast_v3");   //电台主页接口

    /**
     * This key is separate from kmrAlbum above, which reads "listen.albummodule.kmr.album". Pick
     * the field whose string matches the value being read.
     */
    ConfigKey kmrAlbums = new ConfigKey("listen.openapi.evbevik.url.kmr_albums");

    /**
     * Unlike the openapi URL keys around it, this is a switchparam key.
     */
    ConfigKey bookUploadTagIds = new ConfigKey("listen.switchparam.book_upload_tag_ids"); // 上传有声书的标签id

    /**
     * V3 and V4 below are separate keys. Setting one leaves the other unchanged.
     */
    ConfigKey complexAlbumListV3 = new ConfigKey("listen.openapi.evbevik.url.complex_album_list_v3");  //综合专辑列表_V3

    /**
     * Separate from complexAlbumListV3. Each version is its own entry.
     */
    ConfigKey complexAlbumListV4 = new ConfigKey("listen.openapi.evbevik.url.complex_album_list_v4");  //综合专辑列表_V4

    ConfigKey singerAlbumV2 = new ConfigKey("listen.openapi.evbevik.url.singer_album_v2");  //歌手专辑v2

    ConfigKey freezonePartitionV2 = new ConfigKey("listen.openapi.evbevik.url.freezone_partition_v2"); //免费专区分类_v2

    ConfigKey freezoneTagRecommendV2 = new ConfigKey("listen.openapi.evbevik.url.freezone_tag_recommend_v2"); //免费专区标签推荐_V2

    /**
     * Openapi path. The V3 version further down uses a different namespace.
     */
    ConfigKey tagPartitionV2 = new ConfigKey("listen.openapi.evbevik.url.tag_partition_v2"); //标签分类_V2

    /**
     * The V3 key lives under "listen.evbevik.url", not the openapi path that tagPartitionV2
     * uses, so the two versions are read from different namespaces.
     */
    ConfigKey tagPartitionV3 = new ConfigKey("listen.evbevik.url.tag_partition_v3");

    /**
     * 重新加载标签分类
     */
    ConfigKey tagReloadPartition = new ConfigKey("listen.evbevik.url.tag_reload_partition");

    /**
     * 请求分区的专辑列表
     */
    ConfigKey partitionAlbumList = new ConfigKey("listen.evbevik.url.partition_album_list");

    /**
     * This key is separate from listAudiobookPartitions, which sits under
     * "listen.musicstore.service". Setting one entry has no effect on the other.
     */
    ConfigKey openApiListAudiobookPartitions = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_partitions");

    /**
     * Each partitions version (plain, V2, V3) is its own key with its own value.
     */
    ConfigKey listAudiobookPartitionsV2 = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_partitions_v2");

    /**
     * Separate from V2. Callers choose a version by choosing the field.
     */
    ConfigKey listAudiobookPartitionsV3 = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_partitions_v3");

    /**
     * The trailing 2 appears only in the field name. The key string has no version suffix, so do
     * not add one to match the field.
     */
    ConfigKey channelSceneProgramList2 = new ConfigKey("listen.openapi.evbevik.url.channel_scene_program_list");

    ConfigKey listAudiobookYueku = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_yueku");  //乐库有声书列表

    ConfigKey viplistenPartition = new ConfigKey("listen.openapi.evbevik.url.viplisten_partition"); //vip畅听分类

    ConfigKey viplistenAlbumSelection = new ConfigKey("listen.openapi.evbevik.url.viplisten_album_selection"); //vip畅听精选专辑

    ConfigKey viplistenTagAlbum = new ConfigKey("listen.openapi.evbevik.url.viplisten_tag_album"); //vip畅听标签专辑

    ConfigKey freezoneTagData = new ConfigKey("listen.openapi.evbevik.url.freezone_tag_data"); //免费专区标签数据

    ConfigKey similarAlbumV3 = new ConfigKey("listen.openapi.evbevik.url.similar_album_v3"); //相似专辑_v3

    /**
     * The plain, V2 and V3 tag-recommend keys are three separate entries under the same openapi
     * path.
     */
    ConfigKey tagRecommend = new ConfigKey("listen.openapi.evbevik.url.tag_recommend"); //标签推荐

    /**
     * Separate from tagRecommend and tagRecommendV3.
     */
    ConfigKey tagRecommendV2 = new ConfigKey("listen.openapi.evbevik.url.tag_recommend_v2"); //标签推荐_v2

    /**
     * Separate from tagRecommend and tagRecommendV2.
     */
    ConfigKey tagRecommendV3 = new ConfigKey("listen.openapi.evbevik.url.tag_recommend_v3"); //标签推荐_v3

    //============================program==================================
    ConfigKey mineProgramUpdate2 = new ConfigKey("listen.mine_program_update");
    /**
     * This key has no category segment after "listen.". It is not the same entry as the
     * mineProgram keys under switchparam.
     */
    ConfigKey mineProgramAdData = new ConfigKey("listen.mine_program_ad_data");

    //============================查询IMSI==============================
    ConfigKey queryImsi = new ConfigKey("listen.static.query.imsi");

    //================= 会员广告 =================
    ConfigKey bookVipAdEnable = new ConfigKey("listen.switchparam.book_vip_ad_enable");
    /**
     * Sits under "switchparam.evbevik", not directly under switchparam like bookVipAdEnable
     * above it.
     */
    ConfigKey pasterWhitelistEnable = new ConfigKey("listen.switchparam.evbevik.paster_whitelist_enable");

    //vip专区vip是否可见
    ConfigKey bookVipareaVipVisible = new ConfigKey("listen.switchparam.book_viparea_vip_visivle");
    /**
     * This path is under "openapi.audiobook", not "openapi.evbevik" like the openapi entries
     * around it.
     */
    ConfigKey getBusinessResPrivilege = new ConfigKey("listen.openapi.audiobook.url.get_business_res_privilege");
    /**
     * In this key the version marker comes first ("v2_album_audios"), unlike the "_v2" suffix used
     * elsewhere.
     */
    ConfigKey v2AlbumAudios = new ConfigKey("listen.openapi.evbevik.url.v2_album_audios");
    /**
     * Switchparam key next to the vip-area settings.
     */
    ConfigKey bookGuideSvip = new ConfigKey("listen.switchparam.book_guide_svip");

    //================= 详情页 =================
    ConfigKey bookDetailBarIconVisible = new ConfigKey("listen.switchparam.book_detail_bar_icon_visible");
    /**
     * Goes with bookDetailBarIconVisible above. Both are detail-page switches under switchparam.
     */
    ConfigKey bookIntroSimilarVisible = new ConfigKey("listen.switchparam.book_intro_similar_visible");

    /**
     * Openapi long-audio URL key, grouped here with the detail-page keys.
     */
    ConfigKey timeFmInfo = new ConfigKey("listen.openapi.evbevik.url.time_fm_info");

    /* vip用户的VIP图标显示开关*/
    ConfigKey vipIconVisibleVip = new ConfigKey("listen.switchparam.evbevik.vip_icon_visible_vip");
    /* 普通用户的VIP图标显示开关*/
    ConfigKey vipIconVisibleNormal = new ConfigKey("listen.switchparam.evbevik.vip_icon_visible_normal");

    /*详情页vipbar文案(vip用户)*/
    ConfigKey detailVipbarTxtVip = new ConfigKey("listen.evbevik.detail_vipbar_txt_vip");
    /*详情页vipbar文案(非vip用户)*/
    ConfigKey detailVipbarTxtFree = new ConfigKey("listen.evbevik.detail_vipbar_txt_free");
    /*有声书详情页vipbar是否可见*/
    ConfigKey lbookDetailVipbarVisible = new ConfigKey("listen.switchparam.lbook_detail_vipbar_visible");

    //视频列表接口
    ConfigKey userVideoListV1 = new ConfigKey("listen.openapi.evbevik.url.user_video_list_v1");
    /**
     * V1 and V2 below are separate keys. userVideoListV1 above is a third, separate entry.
     */
    ConfigKey videoListV1 = new ConfigKey("listen.openapi.evbevik.url.video_list_v1");
    /**
     * Separate from videoListV1.
     */
    ConfigKey videoListV2 = new ConfigKey("listen.openapi.evbevik.url.video_list_v2");

    //书虫视频开始动画时间
    ConfigKey novelVideoStartAnimTime = new ConfigKey("listen.switchparam.evbevik.novel_video_start_anim_time");

    /**
     * Openapi long-audio URL key, separate from the recommend keys elsewhere.
     */
    ConfigKey recommendFeedback = new ConfigKey("listen.openapi.evbevik.url.recommend_feedback");

    /**
     * Sits under "listen.kugouvip.url" along with trialVipReceiveInfo, genOrderno and
     * userReceiveVip.
     */
    ConfigKey receiveTrialVip = new ConfigKey("listen.kugouvip.url.receive_trial_vip");

    /**
     * The last part of this key has a dot inside it ("trial_vip.receive_info"). It is matched as a
     * whole string, so keep the dot.
     */
    ConfigKey trialVipReceiveInfo = new ConfigKey("listen.kugouvip.url.trial_vip.receive_info");
    //freemode取消广告开关
    ConfigKey freemodeCancelAdSwitch = new ConfigKey("listen.switchparam.evbevik.freemode_cancel_ad_switch");
    //缓存listenall
    ConfigKey listenallCacheMinutes = new ConfigKey("listen.kugouvip.config.listenall_cache_minutes");

    //缓存 receive_info
    ConfigKey receiveInfoCacheMinutes = new ConfigKey("listen.kugouvip.config.receive_info_cache_minutes");


    /**
     * Kugouvip URL key, grouped with userReceiveVip.
     */
    ConfigKey genOrderno = new ConfigKey("listen.kugouvip.url.gen_orderno");
    /**
     * Kugouvip URL key, separate from receiveTrialVip.
     */
    ConfigKey userReceiveVip = new ConfigKey("listen.kugouvip.url.user_receive_vip");

    //举报数据详情
    ConfigKey reportDataDetail = new ConfigKey("listen.bookreport.url.report_data_detail");
    //举报提交
    ConfigKey reportVideoOrder = new ConfigKey("listen.bookreport.url.report_video_order");
    //激励解锁后的权益有效时长（小时）
    ConfigKey rewardUnlockEffectHours = new ConfigKey("listen.switchparam.book.reward_unlock_effect_hours");
    //每日观看激励广告的次数
    ConfigKey rewardAdUnlockCountEveryday = new ConfigKey("listen.switchparam.book.reward_ad_unlock_count_everyday");
    //两次激励广告的间隔时间
    ConfigKey rewardAdUnlockInterval = new ConfigKey("listen.switchparam.book.reward_ad_unlock_interval");
    //激励解锁策略
    ConfigKey rewardUnlockStrategy = new ConfigKey("listen.switchparam.book.reward_unlock_strategy");
    //激励解锁入口id
    ConfigKey bookRewardEntranceIds = new ConfigKey("listen.switchparam.book_reward_entrance_ids");
    //详情页vipbar id
    ConfigKey bookDetailVipbarIds = new ConfigKey("listen.switchparam.book_detail_vipbar_ids");
    //购买协议默认勾选状态
    ConfigKey buyAgreementSelect = new ConfigKey("listen.switchparam.book.buy_agreement_select");

    //贴片广告禁用控制按钮的id
    ConfigKey pasterAdCtrlbtnDisableIds = new ConfigKey("listen.switchparam.evbevik.pasterad_ctrlbtn_disable_ids");

    //svip免广告的id
    ConfigKey svipAdfreeIds = new ConfigKey("listen.switchparam.evbevik.svip_adfree_ids");
    //热门电台列表标记
    ConfigKey norriTiaListFlag = new ConfigKey("listen.switchparam.evbevik.hot_radio_list_flag");
    //热门电台入口id
    ConfigKey norriTiaEntranceIds = new ConfigKey("listen.switchparam.evbevik.hot_radio_entrance_ids");
    //大咖入口id
    ConfigKey bigShotEntranceIds = new ConfigKey("listen.switchparam.evbevik.big_shot_entrance_ids");

    //助眠tab索引
    ConfigKey sleephelpTabindex = new ConfigKey("listen.switchparam.evbevik.sleephelp_tabindex");
    //style列表多行显示
    ConfigKey styleMultirowIds = new ConfigKey("listen.switchparam.evbevik.style_multirow_ids");
    //style是否可以滑动
    ConfigKey styleScrollIds = new ConfigKey("listen.switchparam.evbevik.style_scroll_ids");
    //点击可直接跳转至播放器的id
    ConfigKey jumpPlayerIds = new ConfigKey("listen.switchparam.evbevik.jump_player_ids");

    //书虫任务提示文案
    ConfigKey novelTaskTipsTxt = new ConfigKey("listen.novel.config.task_tips_txt");

    //书虫任务提示最大展示次数
    ConfigKey novelTaskTipsMaxcount = new ConfigKey("listen.novel.config.task_tips_maxcount");

    //音频播放页广告接口
    ConfigKey audioPlayPageUrl = new ConfigKey("listen.admodule.url.audio_play_page");

    //播放广告是否请求网络
    ConfigKey playadsReqNet = new ConfigKey("listen.switchparam.evbevik.playads.req_net");

    //贴片广告取消列表
    ConfigKey pasterCancelList = new ConfigKey("listen.evbevik.url.paster_cancel_list");

    //广告开始播放后的自动销毁时间
    ConfigKey playadsAutodestructTime = new ConfigKey("listen.switchparam.evbevik.playads.autodestruct_time");

    //背景广告停留时间
    ConfigKey playadsBgStayTime = new ConfigKey("listen.switchparam.evbevik.playads.bg_stay_time");

    //背景广告在歌词后展示
    ConfigKey playadsBgAdShowAfterLyric = new ConfigKey("listen.switchparam.evbevik.playads.bg_ad_show_after_lyric");

    //背景广告动画的时长
    ConfigKey playadsBgAdAnimationMs = new ConfigKey("listen.switchparam.evbevik.playads.bg_ad_animation_ms");

    //广告配置文件的过期时间
    ConfigKey adconfigExpireDuration = new ConfigKey("listen.switchparam.evbevik.adconfig_expire_duration");

    //图片广告展示时长
    ConfigKey imgadsDisplayDuration = new ConfigKey("listen.switchparam.evbevik.imgads.display_duration");

    //贴片广告超时时间
    ConfigKey patchadsTimeoutDuration = new ConfigKey("listen.switchparam.evbevik.patchads.timeout_duration");

    //赠送vip需要观看的广告次数
    ConfigKey giveVipNeedAdCount = new ConfigKey("listen.switchparam.book.give_vip_need_ad_count");

    //激励赠送vip开关
    ConfigKey rewardGiveVipEnable = new ConfigKey("listen.switchparam.book.reward_give_vip_enable");

    //激励不支持提示的id
    ConfigKey rewardNosupportTipsIds = new ConfigKey("listen.switchparam.book.reward_nosupport_tips_ids");

    //赠送vip的有效期时间
    ConfigKey rewardGiveVipEffectHours = new ConfigKey("listen.switchparam.book.reward_give_vip_effect_hours");

    //一天可领取vip的次数
    ConfigKey rewardVipTimesEveryday = new ConfigKey("listen.switchparam.book.reward_vip_times_everyday");

    //获得激励vip的时间
    ConfigKey gainRewardVipTime = new ConfigKey("listen.switchparam.book.gain_reward_vip_time");

    //皮肤首页栏配置开关
    ConfigKey enableSkinHomeBarConfig = new ConfigKey("listen.switchparam.skin.enable_skin_home_bar_config");

    //freemode引导间隔天数
    ConfigKey freemodeGuideIntervalDays = new ConfigKey("listen.switchparam.evbevik.freemode_guide_interval_days");

    //freemode挂件间隔天数
    ConfigKey freemodePendantIntervalDays = new ConfigKey("listen.switchparam.evbevik.freemode_pendant_interval_days");

    //freemode每日解锁最大次数
    ConfigKey freemodeUnlockMaxcountEveryday = new ConfigKey("listen.switchparam.evbevik.freemode_unlock_maxcount_everyday");

    //freemode vip有效分钟数
    ConfigKey freemodeVipEffectMinutes = new ConfigKey("listen.switchparam.evbevik.freemode_vip_effect_minutes");

    //首页长音频推荐歌曲
    ConfigKey homeRecommendSong = new ConfigKey("listen.switchparam.home_evbevik_recommend_song");

    //为你推荐歌曲
    ConfigKey soundreadRecommendSong = new ConfigKey("listen.soundread.url.recommend_song");

    //获取文章内容
    ConfigKey articleContent = new ConfigKey("listen.recordaudio.url.article_content");

    //文章章节内容
    ConfigKey articleChapterContent = new ConfigKey("listen.recordaudio.url.article_chapter_content");

    //文章第一章
    ConfigKey articleFirstChapter = new ConfigKey("listen.recordaudio.url.article_first_chapter");

    //新模块配置接口
    ConfigKey moduleConfigNew = new ConfigKey("listen.evbevik.url.module_config_new");

    //为你推荐歌曲v3
    ConfigKey soundreadRecommendSongV3 = new ConfigKey("listen.soundread.url.recommend_song_v3");
    // 模块配置v1
    ConfigKey moduleConfigV1 = new ConfigKey("listen.evbevik.url.module_config_v1");

    //金刚区配置v2
    ConfigKey kingkongConfigV2 = new ConfigKey("listen.evbevik.url.kingkong_config_v2");
    /* 有声书星球圈关键词列表 */
    ConfigKey starZoneKeywordList = new ConfigKey("listen.evbevik.url.star_zone_keyword_list");
    /*  有声书星球圈音频列表   */
    ConfigKey starZoneAudioList = new ConfigKey("listen.evbevik.url.star_zone_audio_list");
    /*  有声书星球圈关键词详情  */
    ConfigKey starZoneKeywordDetail = new ConfigKey("listen.evbevik.url.star_zone_keyword_detail");

    /* 专辑及歌曲v2 */
    ConfigKey albumAndSongsV2 = new ConfigKey("listen.evbevik.url.album_and_songs_v2");

    // 下载长音频专辑音频
    ConfigKey downloadLongAlbumAudios = new ConfigKey("listen.evbevik.url.download_long_album_audios");
    //儿童版IP列表
    ConfigKey childIpList = new ConfigKey("listen.evbevik.url.child_ip_list");
    // 儿童版保存标签
    ConfigKey childTagSave = new ConfigKey("listen.evbevik.url.child_tag_save");
    //儿童版tag列表
    ConfigKey childTagList = new ConfigKey("listen.evbevik.url.child_tag_list");
    //儿童版tag下的专辑列表
    ConfigKey childTagAlbumList = new ConfigKey("listen.evbevik.url.child_tag_album_list");

    //书籍公告
    ConfigKey bookAnnouncement = new ConfigKey("listen.valrovel.url.book_announcement");
    //书籍元信息
    ConfigKey bookMetaInfo = new ConfigKey("listen.valrovel.url.book_meta_info");

}
