package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Every field here is implicitly public, static and final. Each ConfigKey is therefore built once,
 * when this interface is initialized, and shared by all callers. A field declared here hides any
 * same-named constant in KGConfigKeysBase when it is read through KGConfigKeys. The field name is
 * only the Java handle. The string passed to the constructor is the key itself, so renaming a
 * field leaves the key unchanged, while editing the string produces a different key even if the
 * field name stays.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
    ConfigKey bookTrackerInfo = new ConfigKey("listen.valrovel.url.book_tracker_info");
    ConfigKey evbeVikDetailExposeSelfInterval = new ConfigKey("listen.switchparam.evbevik.detail.expose_self_interval");
    ConfigKey evbeVikDetailEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.everyday_maxcount");
    ConfigKey evbeVikDetailRadioEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.radio_everyday_maxcount");
    ConfigKey evbeVikDetailAdCloseInterval = new ConfigKey("listen.switchparam.evbevik.detail.adclose_interval");
    ConfigKey lbookNovelDelayDisplayIds = new ConfigKey("listen.switchparam.lbook.novel_delay_display_ids");
    ConfigKey lbookLisnovelBannerDisplayIds = new ConfigKey("listen.switchparam.lbook.lisnovel_banner_display_ids");
    ConfigKey evbeVikDetailNovelExposeSelfInterval = new ConfigKey("listen.switchparam.evbevik.detail.novel_expose_self_interval");
    ConfigKey evbeVikDetailNovelEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.novel_everyday_maxcount");
    ConfigKey evbeVikDetailNovelRadioEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.novel_radio_everyday_maxcount");
    ConfigKey evbeVikDetailNovelCloseInterval = new ConfigKey("listen.switchparam.evbevik.detail.novel_close_interval");
    ConfigKey evbeVikRecommendIndexUrl = new ConfigKey("listen.evbevik.url.recommend_index");
    ConfigKey evbeVikRecommendSlideUrl = new ConfigKey("listen.evbevik.url.recommend_slide");
    ConfigKey evbeVikCategoryIndexUrl = new ConfigKey("listen.evbevik.url.category_index");
    ConfigKey evbeVikCategorySlideUrl = new ConfigKey("listen.evbevik.url.category_slide");
    ConfigKey audiobookMyprogramTopBannerToppingIds = new ConfigKey("listen.audiobook.myprogram.top_banner_topping_ids");
    ConfigKey valroVelGuideShow = new ConfigKey("listen.switchparam.read_novel_guide_show");
    /**
     * The key string ends in "windo" while the field name says "Window". The string is what
     * ConfigKey receives, so changing its spelling changes which key is used. Renaming the field
     * does not.
     */
    ConfigKey audioNovelFloatWindow = new ConfigKey("listen.switchparam.audio_novel_float_windo");
    ConfigKey minprogramCount = new ConfigKey("listen.switchparam.minprogram_count");
    ConfigKey introVisible = new ConfigKey("listen.switchparam.intro_visible");
    ConfigKey valroVelDetailStyle = new ConfigKey("listen.switchparam.read_novel_detail_style");
    ConfigKey evbevikRecommendationUserId = new ConfigKey("listen.switchparam.evbevik_recommendation_userid");
    ConfigKey novelBannerGdtUserId = new ConfigKey("listen.switchparam.novel_banner_gdt_userid");
    /**
     * The string reads "interva_time", not "interval_time". As with the other keys, that exact
     * text is the key, whatever the field is called.
     */
    ConfigKey novelBannerIntervalTime = new ConfigKey("listen.switchparam.novel_banner_interva_time");
    ConfigKey showRadioReddot = new ConfigKey("listen.switchparam.show_radio_reddot");
    ConfigKey mineProgramUpdate = new ConfigKey("listen.switchparam.mine_program_update");
    ConfigKey soundreadDetailpageModeSwitch = new ConfigKey("listen.soundread.detailpage.modeswitch");
    ConfigKey recProgramList = new ConfigKey("listen.rec.program_list");
    ConfigKey vipUserInfo = new ConfigKey("listen.kugouvip.url.vip_userinfo");
    ConfigKey vipProductInfoV1 = new ConfigKey("listen.kugouvip.url.get_productinfo_v1");
    ConfigKey vipDiscountProductV3 = new ConfigKey("listen.kugouvip.url.discount_product_v3");
    ConfigKey vipDiscountCacheDuration = new ConfigKey("listen.kugouvip.config.discount_cache_duration");
    ConfigKey vipSuperUserWelfare = new ConfigKey("listen.kugouvip.url.super_userwelfare");
    ConfigKey vipSuperWelfareList = new ConfigKey("listen.kugouvip.url.super_welfarelist");
    ConfigKey vipSuperWelfareRec = new ConfigKey("listen.kugouvip.url.super_welfarerec");
    ConfigKey bookValroVel = new ConfigKey("listen.book.read_novel");
    ConfigKey zfbWxPay = new ConfigKey("listen.switchparam.zfb_wx_pay");
    /**
     * This key is ordered "listen.switchparam.novel", but the next two put "novel" before
     * "switchparam". Segment order is not uniform across keys, so a new key should copy the exact
     * string rather than follow a pattern.
     */
    ConfigKey novelBuyAgreementSelect = new ConfigKey("listen.switchparam.novel.buy_agreement_select");
    ConfigKey novelAutoBuySelect = new ConfigKey("listen.switchparam.novel.auto_buy_select");
    ConfigKey novelAutoBuySuccessToast = new ConfigKey("listen.novel.switchparam.auto_buy_success_toast");
    ConfigKey novelBuyFreeAd = new ConfigKey("listen.novel.switchparam.buy_free_ad");
    ConfigKey evbeVikDiffAnchorRole = new ConfigKey("listen.evbevik.switchparam.diff_anchor_role");
    ConfigKey evbeVikRadioNameHint = new ConfigKey("listen.evbevik.switchparam.radio_name_hint");
    /**
     * The _v2 key is a separate ConfigKey with its own name. Anything stored under
     * "radio_name_hint" is not reached through this field, and the reverse also holds.
     */
    ConfigKey evbeVikRadioNameHintV2 = new ConfigKey("listen.evbevik.switchparam.radio_name_hint_v2");
    ConfigKey evbeVikUploadRecordAudio = new ConfigKey("listen.evbevik.url.upload_record_audio");
    ConfigKey homepageRecommendHobby = new ConfigKey("listen.soundreadmodel.homepage_recommend_hobby");
    /**
     * The V3 to V6 variants are each independent keys. Adding a version means adding a new field
     * with its own string, not changing an older one.
     */
    ConfigKey homepageRecommendV3 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v3");
    ConfigKey homepageRecommendV4 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v4");
    ConfigKey homepageRecommendV5 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v5");
    ConfigKey homepageRecommendV6 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v6");
    ConfigKey homepageXrecRecommend = new ConfigKey("listen.soundreadmodel.homepage_xrec_recommend");
    ConfigKey homepageXrecRecommendV2 = new ConfigKey("listen.soundreadmodel.homepage_xrec_recommend_v2");
    ConfigKey selectedProgramCards = new ConfigKey("listen.soundreadmodel.selected_program_cards");
    ConfigKey homepageHealMusicSongUrl = new ConfigKey("listen.soundreadmodel.homepage_heal_music_song_url");
    ConfigKey evbeVikHealMusicStyleIds = new ConfigKey("listen.switchparam.evbevik.heal_music_style_ids");
    ConfigKey lbookBottomGuideDialogText = new ConfigKey("listen.switchparam.lbook_bottom_guide_dialog_text");
    ConfigKey downloadGuideDialogLink = new ConfigKey("listen.switchparam.download_guide_dialog_link");
    ConfigKey addBookGuideDialogLink = new ConfigKey("listen.switchparam.add_book_guide_dialog_link");
    ConfigKey recommendCacheTime = new ConfigKey("listen.soundreadmodel.recommend_cache_time");
    ConfigKey recommendPlayCompleteTime = new ConfigKey("listen.soundreadmodel.recommend_play_complete_time");
    ConfigKey recPlayCompleteTimeShort = new ConfigKey("listen.soundreadmodel.rec_play_complete_time_short");
    ConfigKey recAudioDiffDuration = new ConfigKey("listen.soundreadmodel.rec_audio_diff_duration");
    ConfigKey homepageHealMusic = new ConfigKey("listen.soundreadmodel.homepage_heal_music");
    ConfigKey recommendUploadTime = new ConfigKey("listen.soundreadmodel.recommend_upload_time");
    ConfigKey telbeTec = new ConfigKey("listen.evbevik.url.guess_follow");
    ConfigKey telbeTecV2 = new ConfigKey("listen.evbevik.url.guess_follow_v2");
    ConfigKey telbeTecV3 = new ConfigKey("listen.evbevik.url.guess_follow_v3");
    ConfigKey aiPerName = new ConfigKey("listen.switchparam.ai_per_name");
    ConfigKey radioNameV2 = new ConfigKey("listen.switchparam.radio_name_v2");
    ConfigKey radioNameV3 = new ConfigKey("listen.switchparam.radio_name_v3");
    ConfigKey radioNameSearch = new ConfigKey("listen.switchparam.radio_name_search");
    ConfigKey radioClassifyH5 = new ConfigKey("listen.switchparam.radio.classify.h5");
    ConfigKey aiPerSplit = new ConfigKey("listen.switchparam.ai_per_split");
    ConfigKey aiReadApi = new ConfigKey("listen.switchparam.ai_read_api");
    ConfigKey aiReadInjectJs = new ConfigKey("listen.ai.read.inject_js");
    ConfigKey aiwebRead = new ConfigKey("listen.switchparam.aiweb_read");
    ConfigKey allowHomePageH5Dialog = new ConfigKey("listen.switchparam.allow_home_page_h5_dialog");
    ConfigKey lbookProductDetail = new ConfigKey("listen.common.lbook.product_detail");
    ConfigKey lbookProductTxText2audio = new ConfigKey("listen.common.lbook.product_tx_text2audio");
    ConfigKey lbookProductText2audio = new ConfigKey("listen.common.lbook.product_text2audio");
    ConfigKey lbookProductKgText2audio = new ConfigKey("listen.common.lbook.product_kg_text2audio");
    ConfigKey lbookAudioBackground = new ConfigKey("listen.common.lbook.audio_background");
    ConfigKey lbookProductAdd = new ConfigKey("listen.common.lbook.product_add");
    ConfigKey lbookProductListPublic = new ConfigKey("listen.common.lbook.product_list_public");
    ConfigKey lbookProductListPrivate = new ConfigKey("listen.common.lbook.product_list_private");
    ConfigKey lbookProductCollectionList = new ConfigKey("listen.common.lbook.product_collection_list");
    ConfigKey lbookProductViewAdd = new ConfigKey("listen.common.lbook.product_view_add");
    ConfigKey lbookProductCollectionDelete = new ConfigKey("listen.common.lbook.product_collection_delete");
    ConfigKey lbookProductReleased = new ConfigKey("listen.common.lbook.product_released");
    ConfigKey lbookProductDelete = new ConfigKey("listen.common.lbook.product_delete");
    ConfigKey lbookProductCollectionAdd = new ConfigKey("listen.common.lbook.product_collection_add");
    ConfigKey lbookProductRecommend = new ConfigKey("listen.common.lbook.product_recommend");
    ConfigKey lbookProductRecommendFilterV3 = new ConfigKey("listen.common.lbook.product_recommend_filter_v3");
    ConfigKey lbookRadioDetail = new ConfigKey("listen.common.lbook.radio_detail");
    ConfigKey lbookRadioProductList = new ConfigKey("listen.common.lbook.radio_product_list");
    ConfigKey lbookUserSubRadio = new ConfigKey("listen.common.lbook.user_sub_radio");
    ConfigKey lbookUserUnsubRadio = new ConfigKey("listen.common.lbook.user_unsub_radio");
    ConfigKey lbookRadioRecommendList = new ConfigKey("listen.common.lbook.radio_recommend_list");
    ConfigKey lbookRadioList = new ConfigKey("listen.common.lbook.radio_list");
    ConfigKey lbookReportCategoryList = new ConfigKey("listen.common.lbook.report_category_list");
    ConfigKey lbookUserRadioList = new ConfigKey("listen.common.lbook.user_radio_list");
    ConfigKey lbookUserSubRadioList = new ConfigKey("listen.common.lbook.user_sub_radio_list");
    /**
     * This key uses the "listen.fm.url" prefix even though it sits among the lbook keys. Position
     * in this list has no effect on the key.
     */
    ConfigKey fmSearchAlbum = new ConfigKey("listen.fm.url.search_album");
    ConfigKey lbookRadioDelete = new ConfigKey("listen.common.lbook.radio_delete");
    ConfigKey lbookRadioAdd = new ConfigKey("listen.common.lbook.radio_add");
    ConfigKey lbookRadioEdit = new ConfigKey("listen.common.lbook.radio_edit");
    ConfigKey lbookRadioCategoryList = new ConfigKey("listen.common.lbook.radio_category_list");
    ConfigKey lbookReportRadio = new ConfigKey("listen.common.lbook.report_radio");
    ConfigKey lbookReportProduct = new ConfigKey("listen.common.lbook.report_product");
    /**
     * This key is built with an empty name. emptyConfigKeyAlt is a second, separate instance
     * created the same way, so the two fields are distinct objects.
     */
    ConfigKey emptyConfigKey = new ConfigKey("");
    ConfigKey vipmoduleCouponBatch = new ConfigKey("listen.vipmodule.url.coupon_batch");
    ConfigKey vipmoduleReceiveCoupon = new ConfigKey("listen.vipmodule.url.receive_coupon");
    ConfigKey vipmoduleMyCoupons = new ConfigKey("listen.vipmodule.url.my_coupons");
    ConfigKey vipmoduleUseCoupon = new ConfigKey("listen.vipmodule.url.use_coupon");
    ConfigKey norriTiaTitle = new ConfigKey("listen.switchparam.hot_radio_title");
    ConfigKey utilmoduleOrderCreate = new ConfigKey("listen.utilmodule.order.create");
    ConfigKey walletConsumption = new ConfigKey("listen.wallet.url.consumption");
    ConfigKey walletConsumptionV2 = new ConfigKey("listen.wallet.url.consumption_v2");
    ConfigKey utilmoduleGoodsAudioWholeprice = new ConfigKey("listen.utilmodule.goods.audio_wholeprice");
    ConfigKey utilmoduleAudioBooksSongs = new ConfigKey("listen.utilmodule.audio_books.songs");
    ConfigKey evbeVikAudioBooksSongsV6 = new ConfigKey("listen.evbevik.audio_books.songs_v6");
    ConfigKey walletQueryContract = new ConfigKey("listen.wallet.url.querycontract");
    ConfigKey walletEntrust = new ConfigKey("listen.wallet.url.entrust");
    ConfigKey walletConsumptionOrderNo = new ConfigKey("listen.wallet.url.consumption_order_no");
    ConfigKey mediastoreGetGoods = new ConfigKey("listen.mediastore.url.getgoods");
    ConfigKey staticBooksIndex = new ConfigKey("listen.static.books.index");
    ConfigKey recordBgAudioBackground = new ConfigKey("listen.record.bg_audio_background");
    ConfigKey storagemoduleAudioUploadTrackerI = new ConfigKey("listen.storagemodule.url.audio_upload_tracker_i");
    ConfigKey storagemoduleAudioUploadTrackerV3Url = new ConfigKey("listen.storagemodule.url.audio_upload_tracker_v3_url");
    ConfigKey storagemoduleTrackerV4 = new ConfigKey("listen.storagemodule.url.tracker_v4");
    /**
     * This is a separate instance from emptyConfigKey, built from the same empty string. Whether
     * the two count as the same key depends on ConfigKey, not on anything here.
     */
    ConfigKey emptyConfigKeyAlt = new ConfigKey("");
    ConfigKey usermoduleWelfareGetUserPendant = new ConfigKey("listen.usermodule.welfare.get_user_pendant");
    ConfigKey usermoduleWelfareGetUserPendantV2 = new ConfigKey("listen.usermodule.welfare.get_user_pendant_v2");
    ConfigKey usermoduleWelfareGetUserPendantPopinfo = new ConfigKey("listen.usermodule.welfare.get_user_pendant_popinfo");
    ConfigKey allowAllLoadDynamicHead = new ConfigKey("listen.switchparam.allow_all_load_dynamic_head");
    /**
     * These keys start with "ktv." rather than "listen.". Strings are passed to ConfigKey exactly
     * as written, and no prefix is added in this interface.
     */
    ConfigKey ktvStaticVipPendantPrivilege = new ConfigKey("ktv.static.vip.pendant_privilege");
    ConfigKey ktvStaticVipDecorationCenter = new ConfigKey("ktv.static.vip.decoration_center");
    ConfigKey templateparamShareSongs = new ConfigKey("listen.templateparam.share_songs");
    ConfigKey otherparamUiRenderRomList = new ConfigKey("listen.otherparam.ui_render_rom_list");
    ConfigKey enableUiRender = new ConfigKey("listen.switchparam.enable_ui_render");
    ConfigKey ucenterGetReviewpic = new ConfigKey("listen.ucenter.url.get_reviewpic");
    ConfigKey vip8CouponDiscount = new ConfigKey("listen.vip8.coupon.discount");
    ConfigKey downloadSongsTopToast = new ConfigKey("listen.switchparam.download_songs_top_toast");
    ConfigKey staticFlowIndex = new ConfigKey("listen.static.flow.index");
    ConfigKey staticFlowChinaNetH5 = new ConfigKey("listen.static.flow.china_net_h5");
    ConfigKey staticFlowUnicomH5 = new ConfigKey("listen.static.flow.unicom_h5");
    ConfigKey commentRecommendWithlike = new ConfigKey("listen.comment.recommend.withlike");
    ConfigKey playPageBpmEntry = new ConfigKey("listen.switchparam.play_page_bpm_entry");
    ConfigKey sampleparamMusichubRecommendTab = new ConfigKey("listen.sampleparam.musichub_recommend_tab");
    ConfigKey commentSubjectComments = new ConfigKey("listen.comment.subject.comments");
    ConfigKey albummoduleGetLatestFromSingerNames = new ConfigKey("listen.albummodule.url.get_latest_from_singer_names");
    ConfigKey admodulePlayPageGetBubble = new ConfigKey("listen.admodule.play_page.get_bubble");
    ConfigKey admodulePlayPageGetBubbleV2 = new ConfigKey("listen.admodule.play_page.get_bubble_v2");
    ConfigKey flowPlayPageWifiPlayDuration = new ConfigKey("listen.flow.play_page.wifi_play_duration");
    ConfigKey flowPlayPageWifiPlayDialogFrequency = new ConfigKey("listen.flow.play_page.wifi_play_dialog_frequency");
    ConfigKey favVipDialogFrequency = new ConfigKey("listen.switchparam.fav_vip_dialog_frequency");
    ConfigKey favVipDialogDays = new ConfigKey("listen.switchparam.fav_vip_dialog_days");
    ConfigKey favVipBarResetDay = new ConfigKey("listen.switchparam.fav_vip_bar_reset_day");
    ConfigKey favVipDialogUserId = new ConfigKey("listen.switchparam.fav_vip_dialog_userid");
    ConfigKey favVipBarUserId = new ConfigKey("listen.switchparam.fav_vip_bar_userid");
    ConfigKey utilmoduleDynamicentryIndex = new ConfigKey("listen.utilmodule.dynamicentry.index");
    ConfigKey certificationAddApply = new ConfigKey("listen.certification.addapply");
    ConfigKey redSquareEntry = new ConfigKey("listen.switchparam.red_square_entry");
    ConfigKey singlePayEntryStyleV2 = new ConfigKey("listen.switchparam.single_pay_entry_style_v2");
    ConfigKey listenInterceptSingleEntry2 = new ConfigKey("listen.switchparam.listen_intercept_single_entry2");
    ConfigKey paySongsInterceptOrJump = new ConfigKey("listen.switchparam.pay_songs_intercept_or_jump");
    ConfigKey redpacketQueryOrders = new ConfigKey("listen.redpacket.query_orders");
    ConfigKey redpacketQueryOrderDetail = new ConfigKey("listen.redpacket.query_order_detail");
    /**
     * This field carries the same key string as utilmoduleDynamicentryIndex but is its own
     * ConfigKey instance. Editing the string of one field does not change the other, so they can
     * drift apart if only one is edited.
     */
    ConfigKey dynamicEntryIndexAlt = new ConfigKey("listen.utilmodule.dynamicentry.index");
    /**
     * The show.song keys mix forms: this one has a ".url." segment and the rest do not. Each
     * string must be matched exactly as written.
     */
    ConfigKey showSongCouponSongList = new ConfigKey("show.song.url.coupon_song_list");
    ConfigKey showSongCouponGiftList = new ConfigKey("show.song.coupon.gift_list");
    ConfigKey showSongCouponList = new ConfigKey("show.song.coupon.list");
    ConfigKey showSongCouponPersonalNum = new ConfigKey("show.song.coupon.personal_num");
    ConfigKey showSongCouponGet = new ConfigKey("show.song.coupon.get");
    ConfigKey showSongCouponSquareConfig = new ConfigKey("show.song.coupon.square_config");
    ConfigKey showSongCouponRequestPlaysong = new ConfigKey("show.song.coupon.request_playsong");
    ConfigKey showSongCouponRewardOrdersong = new ConfigKey("show.song.coupon.reward_ordersong");
    ConfigKey showSongCouponLayerConfig = new ConfigKey("show.song.coupon.layer_config");
    ConfigKey feeFrontInterceptUserIdV2 = new ConfigKey("listen.switchparam.fee_front_intercept_user_id_v2");
    ConfigKey feeFrontInterceptUserId = new ConfigKey("listen.switchparam.fee_front_intercept_user_id");
    ConfigKey oblevelBarInterceptUserId = new ConfigKey("listen.switchparam.oblevel_bar_intercept_userid");
    ConfigKey checkQueueSongAuthority = new ConfigKey("listen.switchparam.check_queue_song_authority");
    ConfigKey vipCheckQueueSongAuthority = new ConfigKey("listen.switchparam.vip_check_queue_song_authority");
    ConfigKey audioClimaxInterceptUserId = new ConfigKey("listen.switchparam.audio_climax_intercept_userid");
    ConfigKey oblevelRemainingIntercept = new ConfigKey("listen.switchparam.oblevel_remaining_intercept");
    ConfigKey ringtoneDialogInterceptUserId = new ConfigKey("listen.switchparam.ringtonedialog_intercept_userid");
    ConfigKey playerSkinH5 = new ConfigKey("listen.switchparam.player_skin_h5");
    ConfigKey feeFrontInterceptH5 = new ConfigKey("listen.switchparam.fee_front_intercept_h5");
    ConfigKey feeFrontInterceptOfflineH5 = new ConfigKey("listen.switchparam.fee_front_intercept_offline_h5");
    ConfigKey feeFrontInterceptSsrH5 = new ConfigKey("listen.switchparam.fee_front_intercept_ssr_h5");
    ConfigKey feeQualityInterceptH5 = new ConfigKey("listen.switchparam.fee_quality_intercept_h5");
    ConfigKey feeQualityInterceptH5V2 = new ConfigKey("listen.switchparam.fee_quality_intercept_h5_v2");
    ConfigKey slideCardConfig = new ConfigKey("listen.switchparam.slide_card_config");
    ConfigKey myTabVipContact = new ConfigKey("listen.switchparam.my_tab_vip_contact");
    ConfigKey feeQuality25H5 = new ConfigKey("listen.switchparam.fee_quality_25_h5");
    ConfigKey feeSwitchSkinmodeH5 = new ConfigKey("listen.switchparam.fee_switch_skinmode_h5");
    ConfigKey vipSsvip3dH5 = new ConfigKey("listen.switchparam.vip.ssvip_3d_h5");
    ConfigKey vipSsvip3dH5New = new ConfigKey("listen.switchparam.vip.ssvip_3d_h5_new");
    ConfigKey feeSwitchCddynamicmodeH5 = new ConfigKey("listen.switchparam.fee_switch_cddynamicmode_h5");
    ConfigKey vipGuideSsrH5 = new ConfigKey("listen.switchparam.vip_guide_ssr_h5");
    ConfigKey vipOverdueDialogH5 = new ConfigKey("listen.switchparam.vip_overdue_dialog_h5");
    ConfigKey feeFrontInterceptSsrRetry = new ConfigKey("listen.switchparam.fee_front_intercept_ssr_retry");
    ConfigKey vipGuideSsrRetry = new ConfigKey("listen.switchparam.vip_guide_ssr_retry");
    ConfigKey feeFrontDowngradeM3wH5 = new ConfigKey("listen.switchparam.fee_front_downgrade_m3w_h5");
    ConfigKey vipGuideDowngradeVooH5 = new ConfigKey("listen.switchparam.vip_guide_downgrade_voo_h5");
    ConfigKey aisingmoduleBradaVexOpenVipUrl = new ConfigKey("listen.aisingmodule.url.ai_singer_open_vip_url");
    ConfigKey freeModeInterceptH5 = new ConfigKey("listen.switchparam.free_mode_intercept_h5");
    ConfigKey freeModeEntranceH5 = new ConfigKey("listen.switchparam.free_mode_entrance_h5");
    ConfigKey freeModeInteractiveVideoH5 = new ConfigKey("listen.switchparam.free_mode_interactive_video_h5");
    ConfigKey commentAdSupportConfig = new ConfigKey("listen.switchparam.comment_ad_support_config");
    ConfigKey closefreezenAdConfig = new ConfigKey("listen.switchparam.closefreezen.adconfig");
    ConfigKey freeModeGiftShowLimit = new ConfigKey("listen.switchparam.free_mode_gift_show_limit");
    ConfigKey musicalNoteAutoReceiveH5 = new ConfigKey("listen.musical_note.url.auto_receive_h5");
    ConfigKey musicalNoteOldUserDialogH5 = new ConfigKey("listen.musical_note.url.old_user_dialog_h5");
    ConfigKey musicalNoteTaskToastEnable = new ConfigKey("listen.musical_note.task_toast_enable");
    ConfigKey feefrontOfflineSamplingV2 = new ConfigKey("listen.switchparam.feefront_offline_sampling_v2");
    ConfigKey vipGuideSsrSampling = new ConfigKey("listen.switchparam.vip_guide_ssr_sampling");
    ConfigKey vipGuideSsr = new ConfigKey("listen.switchparam.vip_guide_ssr");
    ConfigKey playerSlideEnable = new ConfigKey("listen.switchparam.player_slide_enable");
    ConfigKey listenAndPlay = new ConfigKey("listen.switchparam.listen_and_play");
    ConfigKey playFloatBall = new ConfigKey("listen.switchparam.play_float_ball");
    ConfigKey showFloatPlayballList = new ConfigKey("listen.switchparam.show_float_playball_list");
    ConfigKey feeOfflineAllowBuildVersion = new ConfigKey("listen.switchparam.fee_offline_allow_build_version");
    ConfigKey feeAllowPreloadWebview = new ConfigKey("listen.switchparam.fee_allow_preload_webview");
    ConfigKey feeOfflineTimerUpdate = new ConfigKey("listen.switchparam.fee_offline_timer_update");
    ConfigKey feeOfflineValidTimer = new ConfigKey("listen.switchparam.fee_offline_valid_timer");
    /**
     * The string reads "quer_package", and that is the text the key uses. The field name repeats
     * it unchanged.
     */
    ConfigKey vipOfflineQuerPackage = new ConfigKey("listen.vip_offline.quer_package");
    ConfigKey feeFrontInterceptH5Pid = new ConfigKey("listen.switchparam.fee_front_intercept_h5_pid");
    ConfigKey commentStaticAsk = new ConfigKey("listen.comment.static.ask");
    ConfigKey commentStaticTopRightJumpUrl = new ConfigKey("listen.comment.static.top_right_jump_url");
    /**
     * This key has a "shortvideo." prefix and no "listen." segment, unlike most keys here.
     */
    ConfigKey shortvideoPullupAppShare = new ConfigKey("shortvideo.pullup.kugou.share");
    /**
     * This key is a single camel-case word with no dots, unlike every other key in this interface.
     * The string is still used as given, so the dotted naming seen elsewhere is a convention, not
     * something this code enforces.
     */
    ConfigKey enablePendantEntry = new ConfigKey("enablePendantEntry");
    /**
     * The remaining keys use the "show." prefix and have no "url" or "switchparam" segment.
     */
    ConfigKey showRechargeFirstBannerImg = new ConfigKey("show.recharge.first.banner_img");
    ConfigKey showSignActList = new ConfigKey("show.sign.act.list");
    ConfigKey showSignRoomOut = new ConfigKey("show.sign.room.out");
}
