package com.zaltatro.common.config;

// Config key constants for KTV, listening, relation and related features.
public interface CommonConfigKeys {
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
}
