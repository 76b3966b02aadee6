package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/*
 * Keys of remote config entries.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
    /**
     * The version is carried by the key string, upload_v2 here and check_v6 on the next line.
     * Renaming the field does not change which entry is read; only editing the string does.
     */
    public static final ConfigKey uploadSoundV2 = new ConfigKey("listen.utilmodule.sound_virtual.upload_v2");
    public static final ConfigKey checkSoundV6 = new ConfigKey("listen.utilmodule.sound_virtual.check_v6");
    public static final ConfigKey viperToolsKeywordFilter = new ConfigKey("listen.utilmodule.url.viper.tools_keywordfilter");
    public static final ConfigKey audioPolicyUrl = new ConfigKey("listen.mediastore.url.audio_policy");
    public static final ConfigKey soundSearch = new ConfigKey("listen.utilmodule.sound.search");
    public static final ConfigKey soundSearchHotword = new ConfigKey("listen.utilmodule.sound.search_hotword");
    public static final ConfigKey showOfficialSoundUseBtn = new ConfigKey("listen.switchparam.show_official_sound_use_btn");
    public static final ConfigKey earphoneShowIndexModel = new ConfigKey("listen.utilmodule.earphone.get_show_index_model");
    public static final ConfigKey earphoneModelInfo = new ConfigKey("listen.utilmodule.earphone.get_model_info");
    public static final ConfigKey multiroomComment = new ConfigKey("listen.utilmodule.multiroom.comment");
    public static final ConfigKey onekeyPartyMusicVip = new ConfigKey("listen.switchparam.onekeyparty.music_vip");
    public static final ConfigKey h5PartyShareUrl = new ConfigKey("listen.common.url.h5_party_share");
    public static final ConfigKey splashViperCount = new ConfigKey("listen.switchparam.splash_viper_count");
    public static final ConfigKey listenSlideViperEntrance = new ConfigKey("listen.switchparam.listenslide.viper_entrance");
    public static final ConfigKey settingEqEntrance = new ConfigKey("listen.switchparam.setting.eq_entrance");
    public static final ConfigKey soundMultiV6 = new ConfigKey("listen.utilmodule.sound.multi_v6");
    public static final ConfigKey viperCarSoundCount = new ConfigKey("listen.utilmodule.viper.car_sound_count");
    public static final ConfigKey viperVisualizerWhitelist = new ConfigKey("listen.otherparam.viper_visualizer_whitelist");
    public static final ConfigKey viperMagicVip = new ConfigKey("listen.otherparam.viper_magic_vip");
    public static final ConfigKey discoveryModeName = new ConfigKey("listen.otherparam.discovery_mode_name");
    public static final ConfigKey viperMusicMagicLikeSupport = new ConfigKey("listen.switchparam.viper_music_magic_like_support");
    public static final ConfigKey magicCommentTopicHash = new ConfigKey("listen.otherparam.magic_comment_topic_hash");
    public static final ConfigKey magicCommentTopicHashV2 = new ConfigKey("listen.otherparam.magic_comment_topic_hash_v2");
    public static final ConfigKey magicCommentTopicTextV2 = new ConfigKey("listen.otherparam.magic_comment_topic_text_v2");
    /**
     * This shares its last segment with magicCommentTopicHash and differs only in switchparam
     * versus otherparam. They are two separate entries, and neither can stand in for the other.
     */
    public static final ConfigKey magicCommentTopicHashSwitch = new ConfigKey("listen.switchparam.magic_comment_topic_hash");
    public static final ConfigKey playerViewCheckSupport = new ConfigKey("listen.player.view_check_support");
    public static final ConfigKey vipMagicLimitTailNumber = new ConfigKey("listen.otherparam.vip_magic_limit_tail_number");
    public static final ConfigKey magicDescDj = new ConfigKey("listen.otherparam.magic_desc_dj");
    public static final ConfigKey magicDescSurnay = new ConfigKey("listen.otherparam.magic_desc_surnay");
    public static final ConfigKey magicDescPiano = new ConfigKey("listen.otherparam.magic_desc_piano");
    public static final ConfigKey magicDescFlute = new ConfigKey("listen.otherparam.magic_desc_flute");
    public static final ConfigKey magicDescAccompaniment = new ConfigKey("listen.otherparam.magic_desc_accompaniment");
    public static final ConfigKey magicDescVoice = new ConfigKey("listen.otherparam.magic_desc_voice");
    public static final ConfigKey magicDescAncient = new ConfigKey("listen.otherparam.magic_desc_ancient");
    public static final ConfigKey magicDescSpeed = new ConfigKey("listen.otherparam.magic_desc_speed");
    /**
     * These five keys use the middle segment utlimodule, not the utilmodule used elsewhere. The
     * segment is part of the key, so each string must stay exactly as written. Making the two
     * prefixes match would address other entries.
     */
    public static final ConfigKey viperMagicDjBeat = new ConfigKey("listen.utlimodule.viper_magic_dj_beat");
    public static final ConfigKey viperMainIndex = new ConfigKey("listen.utlimodule.viper_main.index");
    public static final ConfigKey viperMainCard = new ConfigKey("listen.utlimodule.viper_main.card");
    public static final ConfigKey viperDeviceMatch = new ConfigKey("listen.utlimodule.viper_device.match");
    public static final ConfigKey viperMainTopConfig = new ConfigKey("listen.utlimodule.viper_main.topconfig");
    /**
     * The middle segment here is switchpatam, unlike the switchparam used by the other switch
     * keys. The literal is the key, so it stays as written even though the field name does not
     * show the difference.
     */
    public static final ConfigKey musicMagicNewAnimation = new ConfigKey("listen.switchpatam.music_magic_new_animation");
    public static final ConfigKey viperMagicListenPartbarPrompt = new ConfigKey("listen.switchparam.viper_magic.listenpartbar_prompt");
    public static final ConfigKey viperMagicListenPartbarPromptLimiting = new ConfigKey("listen.otherparam.viper_magic.listenpartbar_prompt_limiting");
    /**
     * This differs from the previous key in its namespace, switchparam instead of otherparam, and
     * in the trailing 0 of its leaf. Both are distinct entries and both are kept.
     */
    public static final ConfigKey viperMagicListenPartbarPromptLimiting0 = new ConfigKey("listen.switchparam.viper_magic.listenpartbar_prompt_limiting0");
    public static final ConfigKey viperMagicObleVel = new ConfigKey("listen.switchparam.viper_magic_free_listen");
    public static final ConfigKey viperMagicClimaxUrl = new ConfigKey("listen.utilmodule.url.viper.magic_climax");
    public static final ConfigKey viperMagicNoteStartUrl = new ConfigKey("listen.utilmodule.url.viper.magic_note_start");
    public static final ConfigKey viperMagicShareImageVideo = new ConfigKey("listen.switchparam.viper.magic_share_image_video");
    public static final ConfigKey playlistSongQuality = new ConfigKey("listen.switchparam.playlist.songquality");
    public static final ConfigKey viperDialogVipPrice = new ConfigKey("listen.switchparam.viper.dialog_vip_price");
    public static final ConfigKey yuekuZoneResource = new ConfigKey("listen.utilmodule.yueku_zone.resource");
    public static final ConfigKey postPlaylistGuideUrl = new ConfigKey("listen.common.url.post_playlist_guide");
    public static final ConfigKey viperSpeakerEnhance = new ConfigKey("listen.otherparam.viper.speaker_enhance");
    public static final ConfigKey themeUrl = new ConfigKey("listen.utilmodule.url.theme");
    /**
     * The key leaf reads get_lastest while the field reads themeGetLatest. Only the field name can
     * be changed without changing which entry is read.
     */
    public static final ConfigKey themeGetLatest = new ConfigKey("listen.utilmodule.theme.get_lastest");
    public static final ConfigKey themeInfoV2 = new ConfigKey("listen.utilmodule.theme.info_v2");
    public static final ConfigKey themeCategory = new ConfigKey("listen.utilmodule.theme.category");
    public static final ConfigKey themeCategoryV2 = new ConfigKey("listen.utilmodule.url.theme_category_v2");
    public static final ConfigKey skinIncUrl = new ConfigKey("listen.skin.url.inc");
    public static final ConfigKey mobileBanner = new ConfigKey("listen.admodule.url.mobile_banner");
    /**
     * Each V2 field has its own key string with a _v2 leaf. Nothing in this interface links it to
     * the unversioned key above it. Both entries exist side by side, and each is reached only
     * through its own constant.
     */
    public static final ConfigKey mobileBannerV2 = new ConfigKey("listen.admodule.url.mobile_banner_v2");
    public static final ConfigKey freeModeDialogConfig = new ConfigKey("listen.admodule.freemode_dialog_config");
    public static final ConfigKey goHotSsrConfig = new ConfigKey("listen.admodule.go_hot_ssr_config");
    public static final ConfigKey freeModeRecommendIntercept = new ConfigKey("listen.admodule.freemode_recommend_intercept");
    public static final ConfigKey freeModePlaypageBottomConfig = new ConfigKey("listen.admodule.freemode_playpage_bottom_config");
    public static final ConfigKey homeEasterEgg = new ConfigKey("listen.admodule.home_easter_egg");
    public static final ConfigKey taskCenterClickConfig = new ConfigKey("listen.admodule.taskcenter_click_config");
    public static final ConfigKey getMggEkeyBatch = new ConfigKey("listen.tracker.get_mgg_ekey_batch");
    public static final ConfigKey getMggEkey = new ConfigKey("listen.tracker.get_mgg_ekey");
    public static final ConfigKey dailyFocusUrl = new ConfigKey("listen.admodule.url.daily_focus");
    public static final ConfigKey dailyFocusInterval = new ConfigKey("listen.admodule.daily_focus_interval");
    public static final ConfigKey welcomeList = new ConfigKey("listen.utilmodule.url.welcome_list");
    public static final ConfigKey ugcTalentTag = new ConfigKey("listen.specialmodule.url.ugc_talent_tag");
    public static final ConfigKey talentsByTags = new ConfigKey("listen.specialmodule.url.talents_by_tags");
    /**
     * The account keys here use the static namespace, unlike the url and switchparam groups around
     * them. The string must be used exactly as written.
     */
    public static final ConfigKey cancelAccount = new ConfigKey("listen.static.account.cancel_account");
    public static final ConfigKey lyricErrorFeedbackUrl = new ConfigKey("listen.lyricmodule.url_error_feedback");
    public static final ConfigKey accountFace = new ConfigKey("listen.static.account.face");
    public static final ConfigKey accountEquipment = new ConfigKey("listen.static.account.equipment");
    public static final ConfigKey kuhaoUserList = new ConfigKey("listen.kuhao.user.list");
    public static final ConfigKey kuhaoUserListV2 = new ConfigKey("listen.kuhao.user.list_v2");
    public static final ConfigKey kuhaoFeedRecommend = new ConfigKey("listen.kuhao.user.feed_recommend");
    public static final ConfigKey kuhaoFeedRecommendV2 = new ConfigKey("listen.kuhao.user.feed_recommend_v2");
    public static final ConfigKey kuhaoTagList = new ConfigKey("listen.kuhao.tag.list");
    public static final ConfigKey kuhaoActivityPostVideo = new ConfigKey("listen.kuhao.activity.post_video");
    public static final ConfigKey kuhaoActivityPostVideoSinger = new ConfigKey("listen.kuhao.activity.post_video_singer");
    public static final ConfigKey kuhaoFeedIndex = new ConfigKey("listen.kuhao.feed.index");
    public static final ConfigKey kuhaoFeedIndexV2 = new ConfigKey("listen.kuhao.feed.index_v2");
    public static final ConfigKey ucenterGetInfos = new ConfigKey("listen.ucenter.url.get_infos");
    public static final ConfigKey ucenterGetInfosV2 = new ConfigKey("listen.ucenter.url.get_infos_v2");
    public static final ConfigKey kuhaoVideoUpload = new ConfigKey("listen.kuhao.video.upload");
    public static final ConfigKey kuhaoVideoDelete = new ConfigKey("listen.kuhao.video.del");
    public static final ConfigKey kuhaoVideoUploadList = new ConfigKey("listen.kuhao.video.upload_list");
    public static final ConfigKey kuhaoBannerIndex = new ConfigKey("listen.kuhao.banner.index");
    public static final ConfigKey newSongTag = new ConfigKey("listen.rankmodule.newsong.tag");
    public static final ConfigKey kuhaoUserBannerRecommend = new ConfigKey("listen.kuhao.user.banner_recommend");
    public static final ConfigKey kuhaoUserBannerRecommendV2 = new ConfigKey("listen.kuhao.user.banner_recommend_v2");
    public static final ConfigKey kuhaoActivityPost = new ConfigKey("listen.kuhao.activity.post");
    public static final ConfigKey kuhaoVideoSingerUpload = new ConfigKey("listen.kuhao.video.singer_upload");
    public static final ConfigKey kuhaoActivityPostSinger = new ConfigKey("listen.kuhao.activity.post_singer");
    public static final ConfigKey kuhaoVideoSingerUploadList = new ConfigKey("listen.kuhao.video.singer_upload_list");
    public static final ConfigKey kuhaoVideoSingerDelete = new ConfigKey("listen.kuhao.video.singer_del");
    public static final ConfigKey mobileSingList = new ConfigKey("listen.admodule.url.mobile_sing_list");
    public static final ConfigKey mobileSingListV2 = new ConfigKey("listen.admodule.url.mobile_sing_list_v2");
    public static final ConfigKey homePendantUrl = new ConfigKey("listen.admodule.url.home_pendant_v1");
    public static final ConfigKey mobileEdition = new ConfigKey("listen.admodule.url.mobile_edition");
    public static final ConfigKey mobileEditionV2 = new ConfigKey("listen.admodule.url.mobile_edition_v2");
    public static final ConfigKey mobileCharger = new ConfigKey("listen.admodule.url.mobile_charger");
    public static final ConfigKey musicPackagePromptText = new ConfigKey("listen.templateparam.music_package_prompt_text");
    public static final ConfigKey switchToWifiResumeDownload = new ConfigKey("listen.switchparam.switch_to_wifi_resume_download");
    public static final ConfigKey mobileSingleList = new ConfigKey("listen.admodule.url.msinglist");
    public static final ConfigKey mobileSingleListV2 = new ConfigKey("listen.admodule.url.msinglist_v2");
    public static final ConfigKey minTaskCenter = new ConfigKey("listen.admodule.url.min_task_center");
    /**
     * This is the only key in this interface outside the listen root; it starts with show instead.
     * Anything that groups or filters these keys by the listen prefix will miss it.
     */
    public static final ConfigKey mobSearchV3 = new ConfigKey("show.song.url.mobsearch_v3");
    public static final ConfigKey ucStudentVerifyTips = new ConfigKey("listen.switchparam.uc_student_verify_tips");
    public static final ConfigKey relationIdentity = new ConfigKey("listen.relation.url.identity");
    public static final ConfigKey songsetsVodSearch = new ConfigKey("listen.songsets.url.vod_search");
    public static final ConfigKey songsetsVodClick = new ConfigKey("listen.songsets.url.vod_click");
    public static final ConfigKey songsetsEntry = new ConfigKey("listen.switchparam.songsetsentry");
    public static final ConfigKey songsetsBroadOrder = new ConfigKey("listen.switchparam.songsetsbroadorder");
    public static final ConfigKey memberCenter = new ConfigKey("listen.switchparam.membercenter");
    public static final ConfigKey userCenter = new ConfigKey("listen.switchparam.usercenter");
    public static final ConfigKey uniTry3Days = new ConfigKey("listen.switchparam.unitry3days");
    public static final ConfigKey uniTry3DaysOldUser = new ConfigKey("listen.switchparam.unitry3days_olduser");
    public static final ConfigKey yuekuBanner = new ConfigKey("listen.switchparam.yuekubanner");
    public static final ConfigKey yuekuLittleBanner = new ConfigKey("listen.switchparam.yuekulittlebanner");
    public static final ConfigKey specialDetailCollectEntry = new ConfigKey("listen.switchparam.special_detail_collect_entry");
    public static final ConfigKey newSongV4 = new ConfigKey("listen.switchparam.newsongv4");
    public static final ConfigKey musicIpEntrance = new ConfigKey("listen.switchparam.music_ip_entrance");
    public static final ConfigKey todaySpecial = new ConfigKey("listen.specialmodule.url.today_special");
    public static final ConfigKey everydaySong = new ConfigKey("listen.recommendmodule.url.everyday_song");
    public static final ConfigKey getFollowUserLoveSong = new ConfigKey("listen.musichub.url.get_followuser_lovesong");
    public static final ConfigKey musichubFeeds = new ConfigKey("listen.musichub.url.feeds");
    public static final ConfigKey musichubStats = new ConfigKey("listen.musichub.url.stats");
    public static final ConfigKey musichubTrash = new ConfigKey("listen.musichub.url.trash");
    public static final ConfigKey musichubPlay = new ConfigKey("listen.musichub.url.play");
    public static final ConfigKey musichubCollect = new ConfigKey("listen.musichub.url.collect");
    public static final ConfigKey musichubGetPlayerList = new ConfigKey("listen.musichub.url.get_player_list");
    public static final ConfigKey musichubGetCollectorList = new ConfigKey("listen.musichub.url.get_collector_list");
    /**
     * The field name ends in 2 but the key has no version suffix. The entry read is
     * listen.comment.feeds.list, so the 2 says nothing about the key.
     */
    public static final ConfigKey commentFeedsList2 = new ConfigKey("listen.comment.feeds.list");
    public static final ConfigKey musicZoneFeedsList = new ConfigKey("listen.music.zone.feeds.list");
    public static final ConfigKey musichubGetFollowUserSongs = new ConfigKey("listen.musichub.url.get_follow_user_songs");
    public static final ConfigKey musichubGetKnowingFriends = new ConfigKey("listen.musichub.url.get_knowing_friends");
    public static final ConfigKey commentQaEntrance = new ConfigKey("listen.comment.qa.entrance");
    public static final ConfigKey commentFeedsNewFriends = new ConfigKey("listen.comment.feeds.newfriends");
    public static final ConfigKey commentFeedsEntry = new ConfigKey("listen.comment.feeds.entry");
    public static final ConfigKey commentTalentList = new ConfigKey("listen.comment.talent.list");
    public static final ConfigKey songHashMatch = new ConfigKey("listen.searchmodule.url.songhash_match");
    public static final ConfigKey songMatchByFilename = new ConfigKey("listen.song.url.match_byfilename");
    public static final ConfigKey mvRelatedVideo = new ConfigKey("listen.mvmodule.url.relatedvideo");
    public static final ConfigKey mvRelatedVideoPlayback = new ConfigKey("listen.mvmodule.url.relatedvideo_mv_playback");
    public static final ConfigKey mixMvRelatedVideoPlayback = new ConfigKey("listen.mvmodule.url.mix_relatedvideo_mv_playback");
    /**
     * This key uses the kmr segment under mvmodule, unlike the url and video segments of the
     * neighbouring mv keys. The segment is part of the key and stays as written.
     */
    public static final ConfigKey mvKmrVideoRelated = new ConfigKey("listen.mvmodule.kmr.video_related");
    public static final ConfigKey mvMultiQuality = new ConfigKey("listen.mvmodule.video.multi_quality");
    public static final ConfigKey mvMultiQualityV2 = new ConfigKey("listen.mvmodule.url.multi_quality_v2");
    public static final ConfigKey mvPlayCountStat = new ConfigKey("listen.mvmodule.url.mv_playcount_stat");
    public static final ConfigKey mvPlayCount = new ConfigKey("listen.mvmodule.url.mv_playcount");
    public static final ConfigKey showMvRealPlayCount = new ConfigKey("listen.switchparam.show_mv_real_playcount");
    public static final ConfigKey reportMvRealPlayCount = new ConfigKey("listen.switchparam.report_mv_real_playcount");
    public static final ConfigKey showMvDlnaButton = new ConfigKey("listen.switchparam.show_mv_dlna_button");
    public static final ConfigKey mvEnableDownloadH265 = new ConfigKey("listen.switchparam.mv_enable_download_h265");
    public static final ConfigKey fansIndex = new ConfigKey("listen.musicpush.url.fans_index");
    public static final ConfigKey fansDetail = new ConfigKey("listen.musicpush.url.fans_detail");
    public static final ConfigKey fansMore = new ConfigKey("listen.musicpush.url.fans_more");
    public static final ConfigKey lurenVote = new ConfigKey("listen.musicpush.url.luren_vote");
    public static final ConfigKey mobileMv = new ConfigKey("listen.admodule.url.mobile_mv");
    public static final ConfigKey mobileMvV2 = new ConfigKey("listen.admodule.url.mobile_mv_v2");
    public static final ConfigKey mobileDown = new ConfigKey("listen.admodule.url.mobile_down");
    public static final ConfigKey mobileDownV2 = new ConfigKey("listen.admodule.url.mobile_down_v2");
    public static final ConfigKey mobileShow = new ConfigKey("listen.admodule.url.mobile_show");
    public static final ConfigKey mobileShowV2 = new ConfigKey("listen.admodule.url.mobile_show_v2");
    public static final ConfigKey shareShortUrl = new ConfigKey("listen.sharemodule.url.shorturl");
    /**
     * The leaf spelling encrypton is part of the key and stays as written. The neighbouring keys
     * use decrypt, so neither spelling is a pattern for new keys.
     */
    public static final ConfigKey playlistEncryptonId = new ConfigKey("listen.sharemodule.url.playlist_encrypton_id");
    public static final ConfigKey playlistDecryptId = new ConfigKey("listen.sharemodule.url.playlist_decrypt_id");
    /**
     * The field and the key both read mutil. Keep the string as is, since the literal is what
     * addresses the entry.
     */
    public static final ConfigKey mutilPlaylistDecryptId = new ConfigKey("listen.sharemodule.url.mutil_playlist_decrypt_id");
    public static final ConfigKey playlistDecryptSwitch = new ConfigKey("listen.sharemodule.switch.playlist_decrypt");
    public static final ConfigKey shareZlist = new ConfigKey("listen.sharemodule.url.zlist");
    public static final ConfigKey shareZlistV2 = new ConfigKey("listen.sharemodule.url.zlist_v2");
    public static final ConfigKey specialInfo = new ConfigKey("listen.specialmodule.url.special_info");
    /**
     * This key sits under sharemodule.switchparam, not the listen.switchparam namespace used by
     * most switch keys. Its leaf is shareshare_my_fav_filter, while the field is shareMyFavFilter.
     * Both the namespace and the leaf are part of the key.
     */
    public static final ConfigKey shareMyFavFilter = new ConfigKey("listen.sharemodule.switchparam.shareshare_my_fav_filter");
    public static final ConfigKey musicQueueShortUrl = new ConfigKey("listen.sharemodule.url.music_queue_short_url");
    public static final ConfigKey musicQueueShortUrlPrefix = new ConfigKey("listen.sharemodule.url.music_queue_short_url_prefix");
    /**
     * The kugroup keys mix kugroup, kugroup2 and kugroup3 segments, and the field names drop the
     * number. The only place to read which one a key uses is its string. For example,
     * kugroupSearchKeyword is under kugroup3 while kugroupSearchHome on the next line is under
     * kugroup2.
     */
    public static final ConfigKey kugroupFindDjLive = new ConfigKey("listen.kugroup2.find.dj_live");
    public static final ConfigKey kugroupLiveroomGetMemberGroup = new ConfigKey("listen.kugroup2.liveroom_get_member_group");
    public static final ConfigKey kugroupLongRadioLiveTips = new ConfigKey("listen.switchparam.kugroup_longradio_live_tips");
    public static final ConfigKey kugroupSearchKeyword = new ConfigKey("listen.kugroup3.search.keyword");
    public static final ConfigKey kugroupSearchHome = new ConfigKey("listen.kugroup2.search.home");
    public static final ConfigKey kugroupFindLabel = new ConfigKey("listen.kugroup2.find.label");
    public static final ConfigKey kugroupSearchRegionGroup = new ConfigKey("listen.kugroup.search.region_group");
    public static final ConfigKey kugroupSearchRecommend = new ConfigKey("listen.kugroup.search.recommend");
    public static final ConfigKey kugroupSearchRegion = new ConfigKey("listen.kugroup.search.region");
    public static final ConfigKey kugroupRadioProgress = new ConfigKey("listen.kugroup.radio.progress");
    public static final ConfigKey kugroupSearchFind = new ConfigKey("listen.kugroup.search.find");
    public static final ConfigKey kugroupSearchAdcode = new ConfigKey("listen.kugroup3.search.adcode");
    public static final ConfigKey kugroupHotwordIndex = new ConfigKey("listen.kugroup.hotword.index");
    public static final ConfigKey kugroupRankGroups = new ConfigKey("listen.kugroup3.rank.groups");
    public static final ConfigKey kugroupProvinceRankWithCountry = new ConfigKey("listen.switchparam.kugroup_province_rank_with_country");
    public static final ConfigKey kugroupGroupStateInfo = new ConfigKey("listen.kugroup3.group.state_info");
    public static final ConfigKey kugroupMemberSetting = new ConfigKey("listen.kugroup3.member.setting");
    public static final ConfigKey kugroupGroupMemberGroupInfo = new ConfigKey("listen.kugroup3.group.member_group_info");
    public static final ConfigKey kugroupRadioList = new ConfigKey("listen.kugroup3.radio.list");
    public static final ConfigKey kugroupRadioListNew = new ConfigKey("listen.kugroup3.radio.list_new");
    public static final ConfigKey kugroupMemberExit = new ConfigKey("listen.kugroup3.member.exit");
    public static final ConfigKey kugroupGroupMemberInfo = new ConfigKey("listen.kugroup3.group.member_info");
    public static final ConfigKey kugroupGroupChatingInfo = new ConfigKey("listen.kugroup3.group.chating_info");
    public static final ConfigKey kugroupGroupGetBillboard = new ConfigKey("listen.kugroup2.group.get_billboard");
    public static final ConfigKey kugroupBeginPushStream = new ConfigKey("listen.kugroup2.group.begin_push_stream");
    public static final ConfigKey kugroupStopPushStream = new ConfigKey("listen.kugroup2.group.stop_push_stream");
    public static final ConfigKey kugroupEditBillboard = new ConfigKey("listen.kugroup3.group.edit_billboard");
    public static final ConfigKey kugroupEditNickname = new ConfigKey("listen.kugroup3.member.edit_nickname");
    public static final ConfigKey kugroupPaymentFreeReactive = new ConfigKey("listen.kugroup2.payment.free_reactive");
    public static final ConfigKey kugroupReportGroup = new ConfigKey("listen.kugroup3.report.group");
    public static final ConfigKey kugroupRemoveMember = new ConfigKey("listen.kugroup3.group.remove_member");
    public static final ConfigKey kugroupRemoveGuest = new ConfigKey("listen.kugroup3.group.remove_guest");
    public static final ConfigKey kugroupMemberLoginChat = new ConfigKey("listen.kugroup3.member.login_chat");
    public static final ConfigKey kugroupMemberLogoutChat = new ConfigKey("listen.kugroup3.member.logout_chat");
    /**
     * This and kugroupRecruit sit under the static namespace rather than any kugroup segment. A
     * search by kugroup prefix alone will not find them.
     */
    public static final ConfigKey kugroupActivity = new ConfigKey("listen.static.kugroup.activity");
    public static final ConfigKey kugroupHideKcoinBalance = new ConfigKey("listen.switchparam.kugroup_hide_kcoin_balance");
    public static final ConfigKey kugroupGiftPannels = new ConfigKey("listen.kugroup3.gift.pannels");
    public static final ConfigKey kugroupGiftContri = new ConfigKey("listen.kugroup3.gift.contri");
    public static final ConfigKey playPageRecKugroup = new ConfigKey("listen.switchparam.play_page_rec_kugroup");
    public static final ConfigKey kugroupPoiType = new ConfigKey("listen.kugroup.poi.type");
    public static final ConfigKey kugroupMemberJoin = new ConfigKey("listen.kugroup3.member.join");
    public static final ConfigKey kugroupMemberIntoGroup = new ConfigKey("listen.kugroup2.member.into_group");
    public static final ConfigKey kugroupGroupDetailIntro = new ConfigKey("listen.kugroup3.group.detail_intro");
    public static final ConfigKey kugroupGroupUpdate = new ConfigKey("listen.kugroup3.group.update");
    public static final ConfigKey kugroupGroupGetInMode = new ConfigKey("listen.kugroup3.group.get_in_mode");
    public static final ConfigKey kugroupGroupEditInMode = new ConfigKey("listen.kugroup3.group.edit_in_mode");
    public static final ConfigKey kugroupGroupAddManager = new ConfigKey("listen.kugroup3.group.add_manager");
    public static final ConfigKey kugroupGroupRemoveManager = new ConfigKey("listen.kugroup3.group.remove_manager");
    public static final ConfigKey kugroupGroupChatSettings = new ConfigKey("listen.kugroup3.group.chat_settings");
    public static final ConfigKey kugroupRecruit = new ConfigKey("listen.static.kugroup.recruit");
    public static final ConfigKey payPageWhiteList = new ConfigKey("listen.switchparam.pay_page_white_list");
    public static final ConfigKey kugroupAllowFeeSongs = new ConfigKey("listen.switchparam.kugroup_allow_fee_songs");
    public static final ConfigKey kugroupAllowFeeSongsAdd = new ConfigKey("listen.switchparam.kugroup_allow_fee_songs_add");
    /**
     * These three keys use priribex in both the field and the key, not kugroup, and sit under
     * switchparam. A search for kugroup will not find them.
     */
    public static final ConfigKey priribexPlayerIconSuffix = new ConfigKey("listen.switchparam.priribex_playericon_suffix");
    public static final ConfigKey priribexPlayViewH5 = new ConfigKey("listen.switchparam.priribex_playview_h5");
    /**
     * The leaf ends in _url but the key is declared under switchparam like its neighbour. The
     * namespace is fixed by the string regardless of what the entry holds.
     */
    public static final ConfigKey priribexPlayViewH5Url = new ConfigKey("listen.switchparam.priribex_playview_h5_url");
    public static final ConfigKey kugroupOnlineUserCount = new ConfigKey("listen.kugroup2.online_user_count");
    public static final ConfigKey playerRightKqFl = new ConfigKey("listen.switchparam.player_right_kq_fl");
}
