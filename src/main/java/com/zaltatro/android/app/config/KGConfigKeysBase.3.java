package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * 配置Keys
 */
public interface KGConfigKeysBase extends CommonConfigKeys {

    /**
     * ============================================================*
     * listen 相关
     * ============================================================
     */

    /**
     * cc弹幕是否点赞接口
     */
    ConfigKey ccBarrageIsLike = new ConfigKey("listen.shortvideo.url.cc_barrage_is_like");

    /**
     * cc弹幕点赞接口
     */
    ConfigKey ccBarrageLike = new ConfigKey("listen.shortvideo.url.cc_barrage_like");

    /**
     * cc弹幕删除接口
     */
    ConfigKey ccBarrageDelete = new ConfigKey("listen.shortvideo.url.cc_barrage_delete");

    /**
     * cc弹幕举报接口
     */
    ConfigKey ccBarrageReport = new ConfigKey("listen.shortvideo.url.cc_barrage_report");

    /**
     * 评论统计上报的keys
     */
    ConfigKey commentStaticReportKeys = new ConfigKey("listen.comment.static.report_keys");

    /**
     * 评论统计记录阈值
     */
    ConfigKey commentStatRecordThreshold = new ConfigKey("listen.comment.stat.record_threshold");

    /**
     * 评论上传失败文案
     */
    ConfigKey commentUploadFailText = new ConfigKey("listen.comment.upload_fail_text");


    /**
     * Interface fields are implicitly public, static and final. Each ConfigKey here is built once,
     * when KGConfigKeysBase is first initialized, and is shared by every class that reads it. A
     * ConfigKey is an object, not a compile-time constant, so callers do not get an inlined copy
     * of the string. Editing a key string here changes it for every caller without recompiling
     * them. The dotted string is the key, not the Java field name. Renaming a field leaves the
     * string untouched, while editing the string makes it a different key.
     */
    ConfigKey playlistRewardTips = new ConfigKey("listen.playlist.reward_tips");
    /**
     * This key shares the "listen.playlist." prefix with playlistRewardTips but is a separate key
     * with its own string.
     */
    ConfigKey playlistRewardUrl = new ConfigKey("listen.playlist.reward_url");

    /**
     * This is a separate key from playlistFixDiffmixid below. Both sit under
     * "listen.switchparam.", and each string appears only once in this file.
     */
    ConfigKey playlistDiffmixidSample = new ConfigKey("listen.switchparam.playlist_diffmixid_sample");
    /**
     * This is the companion of playlistDiffmixidSample. The two keys differ in their final segment
     * only.
     */
    ConfigKey playlistFixDiffmixid = new ConfigKey("listen.switchparam.playlist_fix_diffmixid");

    /**
     * This key lives under the general "listen.switchparam." prefix, not a location-specific one.
     */
    ConfigKey locationCache = new ConfigKey("listen.switchparam.location_cache");

    /**
     * This key begins with "listen.switch." rather than the "listen.switchparam." prefix most
     * switch keys in this file use. The segment is part of the key, so adding "param" would
     * produce a different key.
     */
    ConfigKey installedListEnable = new ConfigKey("listen.switch.get_installed_list_enable");

    /**
     * This key sits in the "listen.switchparam." group alongside the share guide keys below.
     */
    ConfigKey videoUploadHttps = new ConfigKey("listen.switchparam.video_upload_https");
    /**
     * This key shares "listen.switchparam." with tmeNewShareGuide. They are two keys with
     * different final segments.
     */
    ConfigKey playShareGuide = new ConfigKey("listen.switchparam.play_share_guide");
    /**
     * This is the companion of playShareGuide. It holds its own string and has no link to that key
     * beyond the shared prefix.
     */
    ConfigKey tmeNewShareGuide = new ConfigKey("listen.switchparam.tme_new_share_guide");

    /**
     * This key shares "listen.searchmodule.url." with tagScenePlaylist. Only the last segment
     * tells the two apart.
     */
    ConfigKey tagSceneMv = new ConfigKey("listen.searchmodule.url.get_tag_scene_mv");
    /**
     * This is the playlist counterpart of tagSceneMv, under the same "listen.searchmodule.url."
     * prefix.
     */
    ConfigKey tagScenePlaylist = new ConfigKey("listen.searchmodule.url.get_tag_scene_playlist");

    /**
     * This key has no ".url." segment, unlike tingFreeJumpUrl below. It names a user id setting
     * rather than an address, and it shares only the "listen.playlist." prefix with that field.
     */
    ConfigKey tingFreeJumpInterceptUserId = new ConfigKey("listen.playlist.ting_free_jump_intercept_user_id");
    /**
     * This is the jump address paired with tingFreeJumpInterceptUserId above. Its key adds a
     * ".url." segment under "listen.playlist.".
     */
    ConfigKey tingFreeJumpUrl = new ConfigKey("listen.playlist.url.ting_free_jump_url");
    /**
     * 音乐荣誉小程序path
     */
    ConfigKey musicHonorMiniappPath = new ConfigKey("listen.url.music_honor_miniapp_path");
    /**
     * This is one of several "listen.voice_ad.url." keys in this block. They differ only in their
     * last segment.
     */
    ConfigKey interceptH5 = new ConfigKey("listen.voice_ad.url.intercept_h5");
    /**
     * The key follows "listen.short.play." and has no ".url." segment, even though the field name
     * ends in Url. Field names here do not dictate the shape of the key.
     */
    ConfigKey shortPlaySvipUrl = new ConfigKey("listen.short.play.svip_url");
    /**
     * This key sits in the same "listen.voice_ad.url." group as interceptH5 and lormeTecAudioFile.
     */
    ConfigKey adPageH5 = new ConfigKey("listen.voice_ad.url.ad_page_h5");
    /**
     * This key shares "listen.lyricmodule." with lyricTutorialH5 and has no ".url." segment.
     */
    ConfigKey lyricExamineH5 = new ConfigKey("listen.lyricmodule.examine_h5");
    /**
     * This is the companion of lyricExamineH5, with the same prefix and a different final segment.
     */
    ConfigKey lyricTutorialH5 = new ConfigKey("listen.lyricmodule.tutorial_h5");
    /**
     * The key follows "listen.normalsong." with no ".url." segment, although the field name ends
     * in Url.
     */
    ConfigKey normalSongFrontInterceptUrl = new ConfigKey("listen.normalsong.front_intercept_url");
    /**
     * This key is in the "listen.voice_ad.url." group. It is separate from listenPartAdWav further
     * down, which omits ".url.".
     */
    ConfigKey lormeTecAudioFile = new ConfigKey("listen.voice_ad.url.audio_file");

    /**
     * The field name and the key segment are both spelled "dobly", while other keys in this file
     * use "dolby". The string must be kept exactly as written, because correcting the spelling
     * makes it a different key.
     */
    ConfigKey doblyAnimFile = new ConfigKey("listen.dobly.url.anim_file");
    /**
     * 部分试听广告的wav文件
     */
    ConfigKey listenPartAdWav = new ConfigKey("listen.voice_ad.listen_part_ad_wav");

    /**
     * 语音wav 正常模式
     */
    ConfigKey voiceWavNormal = new ConfigKey("listen.voice.wav_normal");
    /**
     * 语音wav 免费模式
     */
    ConfigKey voiceWavFreeMode = new ConfigKey("listen.voice.wav_free_mode");

    /**
     * 部分试听弹窗H5
     */
    ConfigKey voiceListenPartH5 = new ConfigKey("listen.voice_ad.url.listen_part_h5");
    /**
     * 收藏弹窗H5
     */
    ConfigKey voiceListenFavH5 = new ConfigKey("listen.voice_ad.url.listen_fav_h5");

    /**
     * svip升级引导H5弹窗
     */
    ConfigKey svipUpgradeGuideH5 = new ConfigKey("listen.qulaity.url.svip_upgrade_gudie_h5");
    //音色套餐H5弹窗
    ConfigKey tonePacketDialogH5 = new ConfigKey("listen.qulaity.url.tone_packet_dialog_h5");
    //音色套餐Dialog Title
    ConfigKey tonePacketDialogTitle = new ConfigKey("listen.qulaity.dialog.tone_packet_title");

    /**
     * 黑钻播放栏提醒频率
     */
    ConfigKey blackDiamondPlayBarTipFrequency = new ConfigKey("listen.eq.black_diamond.play_bar_tip_frequency");


    /**
     * 艺人动态：删除动态
     */
    ConfigKey deleteStarNews = new ConfigKey("listen.dynamic_artist.delete_star_news");
    /**
     * 艺人动态：上传
     */
    ConfigKey artistUploadAction = new ConfigKey("listen.dynamic_artist.upload_action");
    /**
     * 艺人动态：发布动态
     */
    ConfigKey publishStarNews = new ConfigKey("listen.dynamic_artist.publish_star_news");
    /**
     * 艺人动态 关注列表接口
     */
    ConfigKey artistFollowList = new ConfigKey("listen.dynamic_artist.follow_list");
    /**
     * 动态红点接口
     */
    ConfigKey dynamicRedDot = new ConfigKey("listen.dynamic.url.red_dot");

    /**
     * “推荐关注” 列表（艺人动态）
     */
    ConfigKey artistTelbeTecList = new ConfigKey("listen.dynamic.artist.guess_follow_list");
    /**
     * “热门艺人” （艺人动态）
     */
    ConfigKey artistHotArtistList = new ConfigKey("listen.dynamic.artist.hot_artist_list");
    /**
     * “关注的艺人” 动态（艺人动态）
     */
    ConfigKey artistRecentArtistFeeds = new ConfigKey("listen.dynamic.artist.recent_artist_feeds");
    /**
     * 关注的人动态
     */
    ConfigKey recentFollowFeeds = new ConfigKey("listen.dynamic.recent_follow_feeds");
    /**
     * 达人动态
     */
    ConfigKey recentDarenFeeds = new ConfigKey("listen.dynamic.recent_daren_feeds");
    /**
     * VIP引导H5页
     */
    ConfigKey vipGuideH5Page = new ConfigKey("listen.vip_guide.url.h5_page");
    /**
     * 3.0 VIP引导H5页
     */
    ConfigKey vipGuideH53_0Page = new ConfigKey("listen.vip_guide.url.h5_3_0_page");
    /**
     * 导航态VIP引导H5页
     */
    ConfigKey vipGuideH5NavigationPage = new ConfigKey("listen.vip_guide.url.h5_navigation_page");

    /**
     * 境外播放引导弹窗H5
     */
    ConfigKey globalpayPlayGuideH5 = new ConfigKey("listen.globalpay.url.play_guide_h5");

    /**
     * 境外回到前台弹窗H5
     */
    ConfigKey globalpayResumeForegroundH5 = new ConfigKey("listen.globalpay.url.resume_foreground_h5");

    /**
     * 低vip免费试听结束提示H5弹窗
     */
    ConfigKey lowvipObleVelEndH5 = new ConfigKey("listen.lowvip.url.free_listen_end_h5");
    /**
     * 下载bug兼容开关
     */
    ConfigKey downloadBug536000 = new ConfigKey("listen.switchparam.download_bug_536000");


    /**
     * VIP特权预检开关
     */
    ConfigKey vipPrivilegePreCheck = new ConfigKey("listen.vip.privilege.pre_check");
    /**
     * VIP特权预检有效期
     */
    ConfigKey vipPrivilegePreCheckValidTime = new ConfigKey("listen.vip.privilege.pre_check_valid_time");
    //音质选择服务端配置
    ConfigKey vipMstoreSetupQuality = new ConfigKey("listen.vip.mstore.setup_quality");
    /**
     * This is a separate key from vipQualityDialogLabel below, not a replacement for it. The two
     * strings differ only by the "_new" suffix, and both fields remain declared.
     */
    ConfigKey vipQualityDialogLabelNew = new ConfigKey("listen.vip.quality_dialog_label_new");

    /**
     * This is the older counterpart of vipQualityDialogLabelNew. Removing either field leaves the
     * other untouched, because they hold different strings.
     */
    ConfigKey vipQualityDialogLabel = new ConfigKey("listen.vip.quality_dialog_label");
    /**
     * ost拦截H5弹窗
     */
    ConfigKey vipOstInterceptH5Url = new ConfigKey("listen.vip.ost_intercept_h5_url");

    /**
     * 免费模式导航引导H5地址
     */
    ConfigKey freemodeNavigationGuideH5 = new ConfigKey("listen.freemode.url.navigation_guide_h5");

    /**
     * 青少年模式触发状态
     */
    ConfigKey youngmodeTriggerStatus = new ConfigKey("listen.otherparam.youngmode_trigger_status");

    /**
     * 收藏相关异常反馈
     */
    ConfigKey favBiAbnormalFeedback = new ConfigKey("listen.switchparam.fav_bi_abnormal_feedback");

    /**
     * 搜索热词规则配置
     */
    ConfigKey searchHotWordRule = new ConfigKey("listen.switchparam.search_hot_word_rule");

    /**
     * 歌单文件夹分享文案
     */
    ConfigKey playlistFolderShareContent = new ConfigKey("listen.playlistfolder.share_content");
    /**
     * 达人:达人歌单配置
     */
    ConfigKey talentPlaylist = new ConfigKey("listen.usercenter.url.talent_playlist");
    /**
     * 达人:达人视频配置
     */
    ConfigKey talentVideo = new ConfigKey("listen.usercenter.url.talent_video");
    /**
     * 达人:达人K歌配置（我的）
     */
    ConfigKey talentKSongMy = new ConfigKey("listen.usercenter.url.talent_k_song_my");
    /**
     * 达人:达人K歌配置（他人）
     */
    ConfigKey talentKSongOther = new ConfigKey("listen.usercenter.url.talent_k_song_other");
    /**
     * 达人:达人运动配置
     */
    ConfigKey talentSport = new ConfigKey("listen.usercenter.url.talent_sport");
    /**
     * 达人:达人积分配置
     */
    ConfigKey talentIntegration = new ConfigKey("listen.usercenter.url.talent_integration");

    /**
     * 分享歌词保存图片开关
     */
    ConfigKey syvaVoSavePic = new ConfigKey("listen.switchparam.share_lyric_save_pic");

    /**
     * hifi资源下载与显示开关
     */
    ConfigKey hifiDownloadAndDisplay = new ConfigKey("listen.switchparam.hifi_download_and_display");
    /**
     * dolby资源下载与显示开关
     */
    ConfigKey dolbyDownloadAndDisplay = new ConfigKey("listen.switchparam.dolby_download_and_display");
    /**
     * 蝰蛇音质说明H5
     */
    ConfigKey viperIntroduceH5 = new ConfigKey("listen.switchparam.viper_introduce_h5");
    /**
     * 蝰蛇母带音质说明H5
     */
    ConfigKey vipermastertapeIntroduceH5 = new ConfigKey("listen.switchparam.vipermastertape_introduce_h5");
    /**
     * 蝰蛇纯净音质说明H5
     */
    ConfigKey viperclearIntroduceH5 = new ConfigKey("listen.switchparam.viperclear_introduce_h5");
    /**
     * dolby音质说明H5
     */
    ConfigKey dolbyIntroduceH5 = new ConfigKey("listen.switchparam.dolby_introduce_h5");
    /**
     * hires音质说明H5
     */
    ConfigKey hiresIntroduceH5 = new ConfigKey("listen.switchparam.hires_introduce_h5");

    /**
     * 播放页hires引导频率
     */
    ConfigKey playpageHiresFrequency = new ConfigKey("listen.switchparam.playpage_hires_frequency");

    /**
     * 蝰蛇母带音质引导频率
     */
    ConfigKey vipermastetapeFrequency = new ConfigKey("listen.switchparam.vipermastetape_frequency");
    /**
     * 检查缓存权限开关
     */
    ConfigKey checkCachePermission = new ConfigKey("listen.switchparam.check_cache_permission");
    /**
     * 蝰蛇音质动画资源
     */
    ConfigKey viperQualityAnimRes = new ConfigKey("listen.switchparam.viper_quality_anim_res");
    /**
     * 蝰蛇母带音质动画资源
     */
    ConfigKey viperMastertapeAnimRes = new ConfigKey("listen.switchparam.viper_mastertape_anim_res");
    /**
     * 蝰蛇纯净音质动画资源
     */
    ConfigKey viperClearAnimRes = new ConfigKey("listen.switchparam.viper_clear_anim_res");
    /**
     * SSVIP音质引导动画资源
     */
    ConfigKey ssvipQulaityGuideAnim = new ConfigKey("listen.switchparam.ssvip_qulaity_guide_anim");
    /*
     * 3D音效资源
     */
    ConfigKey effect3dRes = new ConfigKey("listen.switchparam.3d_effect_res");
    /*
     * VIP弹窗资源
     */
    ConfigKey vipDialogRes = new ConfigKey("listen.switchparam.vip_dialog_res");
    /*
     * VIP蝰蛇增强动画资源
     */
    ConfigKey vipViperEnhanceAnimRes = new ConfigKey("listen.switchparam.vip_viper_enhance_anim_res");
    /*
     * 蓝牙设备名获取方式
     */
    ConfigKey bluetoothGetname = new ConfigKey("listen.switchparam.bluetooth_getname");

    /**
     * 蝰蛇杜比动画资源
     */
    ConfigKey viperDolbyAnimRes = new ConfigKey("listen.switchparam.viper_dolby_anim_res");
    /**
     * 音质切片动画资源
     */
    ConfigKey qulityClipAnimRes = new ConfigKey("listen.switchparam.qulity_clip_anim_res");

    /**
     * ssvip到期弹窗背景v2
     */
    ConfigKey ssvipOverDialogbgV2 = new ConfigKey("listen.switchparam.ssvip_over_dialogbg_v2");
    /**
     * ssvip到期弹窗新样式
     */
    ConfigKey ssvipOverNewStyle  = new ConfigKey("listen.switchparam.ssvip_over_new_style");
    /**
     * ssvip到期弹窗底部背景
     */
    ConfigKey ssvipOverDialogbgBottom = new ConfigKey("listen.switchparam.ssvip_over_dialogbg_bottom");
    /**
     * 蝰蛇音质过期引导频率
     */
    ConfigKey viperQualityOverdueFrequency = new ConfigKey("listen.switchparam.viper_quality_overdue_frequency");
    /**
     * 杜比引导频率
     */
    ConfigKey viperDolbyFrequency = new ConfigKey("listen.switchparam.viper_dolby_frequency");
    /**
     * 蝰蛇纯净音质引导频率
     */
    ConfigKey viperClearFrequency = new ConfigKey("listen.switchparam.viper_clear_frequency");
    /**
     * 3D音效引导频率
     */
    ConfigKey viper3dEffectFrequency = new ConfigKey("listen.switchparam.viper_3d_effect_frequency");
    /**
     * 蝰蛇增强过期引导频率
     */
    ConfigKey viperEnhanceOverdueFrequency  = new ConfigKey("listen.switchparam.viper_enhance_overdue_frequency");
    /**
     * VIP到期弹窗配置
     */
    ConfigKey vipOverdueDialogConfig = new ConfigKey("listen.switchparam.vip_overdue_dialog_config");
    /**
     * 音质失效动画资源
     */
    ConfigKey qualityLostAnimRes = new ConfigKey("listen.switchparam.quality_lost_anim_res");
    /**
     * 蝰蛇音质音效比率
     */
    ConfigKey qualityViperAtomsEffectratio = new ConfigKey("listen.otherparam.quality_viper_atoms.effectratio");
    /**
     * 索尼耳机自动播放开关
     */
    ConfigKey sonyHeadphoneAutoplay = new ConfigKey("listen.switchparam.sony_headphone.autoplay");
    /**
     * 不支持杜比的配置
     */
    ConfigKey notSupportDolby = new ConfigKey("listen.config.not_support_dolby");
    /**
     * 杜比是否支持软解
     */
    ConfigKey dolbySupportSoftDecoding = new ConfigKey("listen.dolby.support_soft_decoding");

    /**
     * 杜比音质优先
     */
    ConfigKey dolbyQualityFirst = new ConfigKey("listen.dolby.quality_first");

    /**
     * hires引导toast频率
     */
    ConfigKey hiresGuideToastFrequency = new ConfigKey("listen.switchparam.hires_guide_toast_frequency");
    /**
     * hifi引导toast频率
     */
    ConfigKey hifiGuideToastFrequency = new ConfigKey("listen.switchparam.hifi_guide_toast_frequency");

    /**
     * 短视频缓存大小
     */
    @Deprecated
    ConfigKey svCacheSize = new ConfigKey("listen.config.sv_cache_size");

    /**
     * 短视频最大缓存大小
     */
    ConfigKey svMaxCacheSize = new ConfigKey("listen.config.sv_max_cache_size");

    /**
     * 短视频离线seek缓存开关
     */
    ConfigKey svOfflineSeekCache = new ConfigKey("listen.switchparam.sv_offline_seek_cache");
    /**
     * 转码码率
     */
    ConfigKey svTranscodeBitrate = new ConfigKey("listen.config.sv_transcode_bitrate");

    /**
     * 关注用户直播间状态接口
     */
    ConfigKey kkRoomStatus = new ConfigKey("listen.focususers.url.kk_room_status");
    /**
     * 置顶关注直播状态优先
     */
    ConfigKey dynamicTopfollowedKkStatusFirst = new ConfigKey("listen.switchparam.dynamic.topfollowed_kk_status_first");
    /**
     * 频道场景节目单
     */
    ConfigKey channelSceneProgramList = new ConfigKey("listen.evbevik.url.channel_scene_program_list");
    /**
     * 热门频道列表
     */
    ConfigKey hotChannelList = new ConfigKey("listen.evbevik.url.hot_channel_list");

    /**
     * 热门频道列表 v2
     */
    ConfigKey hotChannelListV2 = new ConfigKey("listen.evbevik.url.hot_channel_list_v2");

    /**
     * 热门频道列表 v3
     */
    ConfigKey hotChannelListV3 = new ConfigKey("listen.evbevik.url.hot_channel_list_v3");

    /**
     * 长音频热门节目接口 v2
     */
    ConfigKey hotProgramListV2 = new ConfigKey("listen.evbevik.url.hot_program_list_v2");

    /**
     * 频道场景节目单 v3
     */
    ConfigKey channelSceneProgramV3 = new ConfigKey("listen.evbevik.url.channel_scene_program_v3");

    /**
     * 充电引导开关
     */
    ConfigKey chargeGuideOpen = new ConfigKey("listen.switchparam.charge_guide_open");
    /**
     * 充电分享开关
     */
    ConfigKey listenChargeShare = new ConfigKey("listen.listen.switchparam.charge_share");

    /**
     * 充电效果 Get Preview
     */
    ConfigKey norrovelGetPreview = new ConfigKey("listen.norrovel.url.get_preview");

    /**
     * 充电效果 Get Video Res
     */
    ConfigKey norrovelGetVideoRes = new ConfigKey("listen.norrovel.url.get_video_res");

    /**
     * 充电效果 Get Personality
     */
    ConfigKey norrovelGetPersonality = new ConfigKey("listen.norrovel.url.get_personality");

    /**
     * 充电效果 Get Song List
     */
    ConfigKey norrovelGetSongList = new ConfigKey("listen.norrovel.url.get_song_list");

    /**
     * 充电效果 Report Count
     */
    ConfigKey norrovelReportCount = new ConfigKey("listen.norrovel.url.report_count");

    /**
     * 充电列表 Get Charge List
     */
    ConfigKey norrovelGetChargeList = new ConfigKey("listen.norrovel.url.get_charge_list");

    /**
     * 充电列表 更多充电动效分类
     */
    ConfigKey norrovelGetChargeMoreCategory = new ConfigKey("listen.norrovel.url.get_charge_more_category");

    /**
     * 充电列表 更多充电动效 List
     */
    ConfigKey norrovelGetChargeMoreList = new ConfigKey("listen.norrovel.url.get_charge_more_list");

    /**
     * 充电列表 充电动效详情
     */
    ConfigKey norrovelChargeInfoDetail = new ConfigKey("listen.norrovel.url.charge_info_detail");

    /**
     * 充电列表 获取充电动效App
     */
    ConfigKey norrovelGetChargeAppList = new ConfigKey("listen.norrovel.url.get_charge_app_list");

    /**
     * 设置targetSdk开关
     */
    ConfigKey norrovelSetTargetSdk = new ConfigKey("listen.norrovel.switchparam.set_target_sdk");

    /**
     * 上传充电效果
     */
    ConfigKey norrovelUploadCharge = new ConfigKey("listen.norrovel.url.upload_charge");

    /**
     * 更新提示
     */
    ConfigKey norrovelUpdatePrompt = new ConfigKey("listen.norrovel.url.update_prompt");
    /**
     * 分享上传
     */
    ConfigKey norrovelShareUpload = new ConfigKey("listen.norrovel.url.share_upload");

    /**
     * 投稿配置
     */
    ConfigKey norrovelContributeConfig = new ConfigKey("listen.norrovel.url.contribute_config");

    /**
     * This key uses a "fragment" segment instead of the "url" or "switchparam" segments of the
     * other norrovel keys. The segment is part of the key text and must be kept as is.
     */
    ConfigKey norrovelNotShowGuide = new ConfigKey("listen.norrovel.fragment.not_show_guide");

    /**
     * 获取推荐壁纸
     */
    ConfigKey wallpaperGetRec = new ConfigKey("listen.wallpaper.url.get_rec");
    /**
     * 锁屏推荐视频
     */
    ConfigKey lockscreenRecommendVideo = new ConfigKey("listen.lockscreen.url.recommend_video");

    /**
     * 视频铃声功能状态接口
     */
    ConfigKey torberioGetFunctionStatus = new ConfigKey("listen.torberio.url.get_function_status");
    /**
     * 铃声提取展示
     */
    ConfigKey ringtoneShowRingExtract = new ConfigKey("listen.ringtone.url.show_ring_extract");
    /**
     * 可恢复歌单信息查询
     */
    ConfigKey playlistRecoverInfo = new ConfigKey("listen.playlist.url.recover_info");
    /**
     * 取消歌单恢复
     */
    ConfigKey playlistCancelRecoverInfo = new ConfigKey("listen.playlist.url.cancel_recover_info");
    /**
     * 多设备歌单信息
     */
    ConfigKey playlistMultiDeviceInfo = new ConfigKey("listen.playlist.url.multi_device_info");
    /**
     * 多设备删除歌曲提示
     */
    ConfigKey playlistMultiDeviceDelSongHint = new ConfigKey("listen.playlist.url.multi_device_del_song_hint");

    /**
     * 任务首页数据获取
     */
    ConfigKey taskGetHomePageData = new ConfigKey("listen.task.url.get_home_page_data");

    /**
     * 任务奖励领取接口
     */
    ConfigKey taskReceivePrize = new ConfigKey("listen.task.url.receive_prize");

    /**
     * 任务领取VIP歌曲
     */
    ConfigKey taskGetVipSong = new ConfigKey("listen.task.url.get_vip_song");

    /**
     * 综合搜索
     */
    ConfigKey sampleSearchAllH5 = new ConfigKey("listen.sampleparam.search_all_h5");

    /**
     * The key sits under "listen.switchparam.", unlike sampleSearchAllH5 just above, which uses
     * "listen.sampleparam.". Being placed next to it does not share a prefix.
     */
    ConfigKey searchH5EnableTotalPreLoad = new ConfigKey("listen.switchparam.search_h5_enable_total_pre_load");
    /**
     * 听书强制显示搜索开关
     */
    ConfigKey readbookForceShowSearch = new ConfigKey("listen.switchparam.readbook_force_show_search");
    /**
     * 独立间隔是否可见
     */
    ConfigKey evbevikIndepentIntervalVisible = new ConfigKey("listen.evbevik.indepent_interval_visible");
    /**
     * This is the interval paired with evbevikIndepentIntervalVisible just above. The field and
     * key keep the "indepent" spelling of that sibling, so the two names line up.
     */
    ConfigKey evbevikIndepentInterval = new ConfigKey("listen.evbevik.indepent_interval");
    /**
     * This is the interval paired with evbevikHornVisible below. The visible flag sits under
     * "listen.evbevik.switchparam.", but this key has no "switchparam" segment, so the two
     * prefixes cannot be derived from each other.
     */
    ConfigKey evbevikHornInterval = new ConfigKey("listen.evbevik.horn_interval");
    /**
     * 喇叭是否可见
     */
    ConfigKey evbevikHornVisible = new ConfigKey("listen.evbevik.switchparam.horn_visible");
    /**
     * 是否显示听书
     */
    ConfigKey evbevikValroVel = new ConfigKey("listen.evbevik.switchparam.read_novel");
    /**
     * 书架是否展示听书
     */
    ConfigKey evbevikShelfValroVel = new ConfigKey("listen.evbevik.switchparam.shelf_read_novel");
    /**
     * 听书是否展示关注按钮
     */
    ConfigKey valrovelFollow = new ConfigKey("listen.valrovel.switchparam.follow");
    /**
     * 歌手歌曲开关
     */
    ConfigKey evbevikSingerSongs = new ConfigKey("listen.evbevik.switchparam.singer_songs");
    /**
     * AI开关
     */
    ConfigKey evbevikAiSwitch = new ConfigKey("listen.evbevik.switchparam.ai_switch");
    /**
     * 有声漫游开关
     */
    ConfigKey evbevikAudioWander = new ConfigKey("listen.evbevik.switchparam.audio_wander");
    /**
     * 有声漫游开关 v2
     */
    ConfigKey evbevikAudioWanderV2= new ConfigKey("listen.evbevik.switchparam.audio_wander_v2");
    /**
     * 长音频跑马灯样式
     */
    ConfigKey evbevikMarqueeStyle = new ConfigKey("listen.evbevik.switchparam.marquee_style");
    /**
     * 听书弹窗样式
     */
    ConfigKey valrovelDialogStyle = new ConfigKey("listen.valrovel.switchparam.dialog_style");
    /**
     * 长音频是否显示评分
     */
    ConfigKey evbevikShowScore = new ConfigKey("listen.evbevik.switchparam.show_score");
    /**
     * 长音频默认听书标签
     */
    ConfigKey evbevikDefaultValroVelTab = new ConfigKey("listen.evbevik.switchparam.default_read_novel_tab");
    /**
     * 长音频是否跳转到第一章
     */
    ConfigKey evbevikJumpToFirstChapter = new ConfigKey("listen.evbevik.switchparam.jump_to_first_chapter");
    /**
     * 书籍app信息流
     */
    ConfigKey bookAppRiver = new ConfigKey("listen.book.app_river");
    /**
     * 听书导航喇叭展示时长
     */
    ConfigKey evbevikNavHornShowDuration = new ConfigKey("listen.switchparam.evbevik.nav_horn_show_duration");
    /**
     * 听书导航喇叭最大展示次数
     */
    ConfigKey evbevikNavHornExposeMaxcount = new ConfigKey("listen.switchparam.evbevik.nav_horn_expose_maxcount");
    /**
     * 长音频搜索页面热搜展示控制
     */
    ConfigKey evbevikSearchHotRank = new ConfigKey("listen.evbevik.switchparam.search_hot_rank");
    /**
     * 歌曲hash修复开关
     */
    ConfigKey songHashFix = new ConfigKey("listen.switchparam.song_hash_fix");
    /**
     * 免费小说icon展示开关
     */
    ConfigKey evbevikFreeNovelIcon = new ConfigKey("listen.switchparam.evbevik.free_novel_icon");
    /**
     * 免费小说icon展示对应noveltype
     */
    ConfigKey evbevikFreeNovelIconNoveltype = new ConfigKey("listen.switchparam.evbevik.free_novel_icon_noveltype");
    /**
     * 跳转免费小说对应ids
     */
    ConfigKey evbevikJumpFreenovelIds = new ConfigKey("listen.switchparam.evbevik.jump_freenovel_ids");
    /**
     * 播放器听书icon
     */
    ConfigKey evbevikPlayerValrovelIcon = new ConfigKey("listen.switchparam.evbevik.player_valrovel_icon");
    /**
     * 展示"最近播放"队列列表开关
     */
    ConfigKey showedRecentQueueList = new ConfigKey("listen.switchparam.showed_recent_queue_list");

    /**
     * 听书广告引导弹窗ids
     */
    ConfigKey valrovelAdLeadDialogIds = new ConfigKey("listen.switchparam.valrovel.ad_lead_dialog_ids");

    /**
     * 小说详情
     */
    ConfigKey audiobookNovelDetail = new ConfigKey("listen.audiobook.url.novel_detail");

    /**
     * 小说详情3
     */
    ConfigKey audiobookNovelDetail3 = new ConfigKey("listen.audiobook.url.novel_detail3");
    /**
     * 小说新详情
     */
    ConfigKey audiobookNovelNewdetail = new ConfigKey("listen.audiobook.url.novel_newdetail");

    /**
     * 短视频提示展示时长
     */
    ConfigKey evbevikSvTipsDuration = new ConfigKey("listen.switchparam.evbevik.sv_tips_duration");

    /**
     * 短视频限制播放时长
     */
    ConfigKey evbevikSvLimitPlayDuration = new ConfigKey("listen.switchparam.evbevik.sv_limit_play_duration");
    /**
     * 短视频匹配信息过期时间（分钟）
     */
    ConfigKey evbevikSvMatchinfoExpireMinutes = new ConfigKey("listen.switchparam.evbevik.sv_matchinfo_expire_minutes");
    /**
     * 节目是否有AI视频
     */
    ConfigKey evbevikHaveAiVideo = new ConfigKey("listen.evbevik.url.have_ai_video");

    /**
     * 加载提示动画时长
     */
    ConfigKey evbevikLoadtipsAnimDuration = new ConfigKey("listen.evbevik.config.loadtips_anim_duration");
    /**
     * 自动删除开关
     */
    ConfigKey evbevikAutoDeleteEnable = new ConfigKey("listen.evbevik.config.auto_delete_enable");
    /**
     * 电台歌曲弹窗
     */
    ConfigKey priribexRadioSongPopup = new ConfigKey("priribex.room.url.radio_song_popup");
    /**
     * 电台歌曲弹窗上报
     */
    ConfigKey priribexRadioSongPopupReport = new ConfigKey("priribex.room.url.radio_song_popup_report");

    /**
     * 货币开关
     */
    ConfigKey priribexCurrencySwitch = new ConfigKey("priribex.switchparam.currency_switch");
    /**
     * 获取用户币
     */
    ConfigKey priribexGetUserCoin = new ConfigKey("priribex.url.get_user_coin");

    /**
     * 小说章节目录
     */
    ConfigKey audiobookNovelChapterDirectory = new ConfigKey("listen.audiobook.url.novel_chapter_directory");
    /**
     * 小说章节目录 V2
     */
    ConfigKey audiobookNovelChapterDirectoryV2 = new ConfigKey("listen.audiobook.url.novel_chapter_directory_v2");
    /**
     * 小说章节目录 V3
     */
    ConfigKey audiobookNovelChapterDirectoryV3 = new ConfigKey("listen.audiobook.url.novel_chapter_directory_v3");

    /**
     * 小说专辑音色
     */
    ConfigKey valroVelAlbumTone = new ConfigKey("listen.read.novel_album_tone");

    /**
     * 小说专辑音频列表
     */
    ConfigKey valroVelAlbumAudios = new ConfigKey("listen.read.novel_album_audios");

    /**
     * This key differs from valroVelAlbumAudios above only by the "_url" suffix. They are two
     * distinct keys, and a caller picks one by field name.
     */
    ConfigKey valroVelAlbumAudiosUrl = new ConfigKey("listen.read.novel_album_audios_url");
    /**
     * 显示听书记录开关
     */
    ConfigKey showValroVelRecord = new ConfigKey("listen.switchparam.show_read_novel_record");

    /**
     * 我的-小说tab跳转样式
     */
    ConfigKey mineNovelTabJumpStyle = new ConfigKey("listen.switchparam.mine_novel_tab_jump_style");

    /**
     * 长音频专辑更新数
     */
    ConfigKey evbeVikAlbumUpdateCount = new ConfigKey("listen.long.audio_album_update_count");

    /**
     * 长音频专辑总数
     */
    ConfigKey evbeVikAlbumTotalCount = new ConfigKey("listen.long.audio_album_total_count");

    /**
     * 获取听书banner
     */
    ConfigKey valroVelGetBanner = new ConfigKey("listen.read_novel.url.get_banner");

    /**
     * 获取听书推荐
     */
    ConfigKey valroVelRecommend = new ConfigKey("listen.read_novel.url.recommend");

    /**
     * 听书首页横排推荐
     */
    ConfigKey valroVelHome3horizontalRecommendV1 = new ConfigKey("listen.read_novel_home_3horizontal.url.recommend_v1");

    /**
     * 听书相似小说
     */
    ConfigKey valroVelSimilarRecBooks = new ConfigKey("listen.read_novel.similar_rec_books");
    /**
     * 获取小说分类主页
     */
    ConfigKey valroVelHomeCategoryIndex = new ConfigKey("listen.read_novel.url.home_category_index");
    /**
     * 获取热门分类
     */
    ConfigKey valroVelHotCategory = new ConfigKey("listen.read_novel.url.hot_category");

    /**
     * 批量获取分类
     */
    ConfigKey valroVelBatchCategoryGet = new ConfigKey("listen.read_novel.url.batch_category_get");
    /**
     * 获取分类详情
     */
    ConfigKey valroVelCategoryDetail = new ConfigKey("listen.read_novel.url.category_detail");
    /**
     * 听书热门书籍
     */
    ConfigKey valroVelPopularBooks = new ConfigKey("listen.read_novel.url.popular_books");

    /**
     * 听书热门书籍V1
     */
    ConfigKey valroVelPopularBooksV1 = new ConfigKey("listen.read_novel.url.popular_books_v1");
    /**
     * 听书热门推荐
     */
    ConfigKey valroVelHotRecommend = new ConfigKey("listen.read_novel.url.hot_recommend");
    /**
     * 听书热门推荐V1
     */
    ConfigKey valroVelHotRecommendV1 = new ConfigKey("listen.read_novel.url.hot_recommend_v1");

    /**
     * 听书模块推荐
     */
    ConfigKey valroVelModuleRecommend = new ConfigKey("listen.read_novel.url.module_recommend");
    /**
     * This is the "_v1" counterpart of valroVelModuleRecommend. The unsuffixed key is still
     * declared, so both versions can be read side by side.
     */
    ConfigKey valroVelModuleRecommendV1 = new ConfigKey("listen.read_novel.url.module_recommend_v1");

    /**
     * 听书付费书籍推荐
     */
    ConfigKey valroVelBookPayRecommend = new ConfigKey("listen.read_novel.url.book_pay_recommend");
    /**
     * This is the "_v1" counterpart of valroVelBookPayRecommend. Both strings stay distinct keys.
     */
    ConfigKey valroVelBookPayRecommendV1 = new ConfigKey("listen.read_novel.url.book_pay_recommend_v1");

    /**
     * 有声书榜单标签
     */
    ConfigKey evbevikRankTag = new ConfigKey("listen.evbevik.url.rank_tag");
    /**
     * 有声书榜单书籍
     */
    ConfigKey evbevikRankBook = new ConfigKey("listen.evbevik.url.rank_book");
    /**
     * AI专辑韵律列表
     */
    ConfigKey aiAlbumProsodyList = new ConfigKey("listen.ai_album.url.prosody_list");
    /**
     * 章节上报
     */
    ConfigKey aiBookChapterReport = new ConfigKey("listen.ai_book.url.chapter_report");
    /**
     * 分片大小
     */
    ConfigKey aiparentPartSplitSize = new ConfigKey("listen.aiparent.config.part_split_size");
    /**
     * 有声书分类
     */
    ConfigKey aiBookCategory = new ConfigKey("listen.ai_book.url.category");

    /**
     * 有声书分类 v2
     */
    ConfigKey aiBookCategoryV2 = new ConfigKey("listen.ai_book.url.category_v2");
    /**
     * 有声书列表
     */
    ConfigKey aiBookList = new ConfigKey("listen.ai_book.url.list");
    /**
     * 有声书章节列表
     */
    ConfigKey aiBookChapterList = new ConfigKey("listen.ai_book.url.chapter_list");
    /**
     * 有声书章节内容
     */
    ConfigKey aiBookChapterContent = new ConfigKey("listen.ai_book.url.chapter_content");
    /**
     * AI有声书TTS音色
     */
    ConfigKey aiAlbumTtsVoice = new ConfigKey("listen.ai_album.url.tts_voice");
    /**
     * AI有声书用户信息
     */
    ConfigKey aiAlbumUserInfo = new ConfigKey("listen.ai_album.url.user_info");

    /**
     * This is the "_v2" counterpart of aiAlbumUserInfo. The earlier key remains declared under its
     * own string.
     */
    ConfigKey aiAlbumUserInfoV2 = new ConfigKey("listen.ai_album.url.user_info_v2");
}
