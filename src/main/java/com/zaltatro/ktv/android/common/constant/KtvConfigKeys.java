/*
 * Declares a constant-only interface of configuration keys that extends CommonConfigKeys, so code
 * reaching fields through KtvConfigKeys also sees the inherited ones. Every field is a ConfigKey
 * built from a dotted string, and the string handed to each constructor is the only data that
 * differs between keys; the field name is just how Java code reaches it. ConfigKey values are not
 * compile-time constants, so the first read of any field initializes the interface and builds all
 * of its keys in textual order. HOMEPAGE_OPUS_DISPLAY_OPEN refers to homepageOpusDisplayOpen by
 * simple name, so it must stay below it or the forward reference will not compile. Most strings
 * start with "ktv.", but a few begin with "show." or "ktv_".
 */
package com.zaltatro.ktv.android.common.constant;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 *
 *  当前类功能描述 添加配置key（KTV）
 */
public interface KtvConfigKeys extends CommonConfigKeys {

    /** 非会员限免并具有送卡券特权 */
    public static final ConfigKey popviewDeniedPage = new ConfigKey("ktv.common.popview.denied_page");
    /** 王者房 - 停留在p页，获取邀请人信息 */
    public static final ConfigKey kingsPkInviteReplyUrl = new ConfigKey("ktv.kings.url.pk_invite_reply");

    /**
     * bss上传免费授权
     */
    public static final ConfigKey bssAuthorization = new ConfigKey("ktv.common.bss.authorization");
    /**
     * bss上传
     */
    @Deprecated
    public static final ConfigKey bssUploadV3 = new ConfigKey("ktv.common.bss.upload_v3");
    /**
     * Unlike bssUploadV3 above it, this key is not deprecated. Its string adds "_new" to that
     * key's last segment, so the two keys carry different strings, and moving a caller from one to
     * the other changes which entry it names.
     */
    public static final ConfigKey bssUploadV3New = new ConfigKey("ktv.common.bss.upload_v3_new");
    /**
     * bss大文件上传初始化
     */
    public static final ConfigKey bssMultipartInitV2 = new ConfigKey("ktv.common.bss.multipart_init_v2");
    /**
     * bss大文件上传授权
     */
    public static final ConfigKey bssAuthorizationBigV2 = new ConfigKey("ktv.common.bss.authorization_big_v2");

    //图片上传
    public static final ConfigKey imageUploadStreamUrl = new ConfigKey("ktv.image.url.uploadstream");
    /**
     * Sits beside imageUploadStreamUrl under the same "ktv.image.url." path. The two strings
     * differ only in the last segment, "uploadchunk" here instead of "uploadstream".
     */
    public static final ConfigKey imageUploadChunkUrl = new ConfigKey("ktv.image.url.uploadchunk");
    
    //////资源及配置
    /**
     * 合唱pk游戏列表地址
     */
    public static final ConfigKey ksongGameListUrl = new ConfigKey("ktv.static.url.ksonggame_list");


    
    //////基础服务
    /**
     * 图片上传 歌手图片
     */
    public static final ConfigKey singerPreImageUrl= new ConfigKey("ktv.image.url.singerpre");
    /**
     * 图片上传 其他图片
     */
    public static final ConfigKey otherPreImageUrl= new ConfigKey("ktv.image.url.otherpre");
    /**
     * 启动信息上报
     */
    public static final ConfigKey statsStartUrl = new ConfigKey("ktv.stats.url.start");

    /**
     * 事件上报
     */
    public static final ConfigKey statsEventUrl = new ConfigKey("ktv.stats.url.event");

    /**
     * 活动上报
     */
    public static final ConfigKey statsActivityUrl = new ConfigKey("ktv.stats.url.activity");
    /**
     * 通用服务基础地址
     */
    public static final ConfigKey commonBaseUrl = new ConfigKey("ktv.common.url.base");



    /**
     *
     * 其他配置
     *
     */
        //修改key然后服务端下发一下，客户端那边收到之后清空缓存
    public static final ConfigKey clearCacheTag = new ConfigKey("ktv.common.clear_cache_tag");
    
	///////日常配置
	/**
	 * 插件加载埋点日志发送开关
	 */
	public static final ConfigKey pluginLoadCollectLogSwitch = new ConfigKey("ktv.common.switch.plugin_load_collect_log");
	/**
	 * 上传失败任务是否自动上传开关
	 */
	public static final ConfigKey autoUploadFailSwitch = new ConfigKey("ktv.common.switch.auto_upload_fail");
	/**
	 * 是否开启预下qm开关
	 */
	public static final ConfigKey enablePreDownQmSwitch = new ConfigKey("ktv.common.switch.enable_pre_down_qm");

    //用户个人信息更新
    public static final ConfigKey updatePlayerInfoUrl = new ConfigKey("ktv.user.url.updateplayerinfov2");
    /**
     * Like updatePlayerInfoUrl above, this string under "ktv.user.url." ends in "v2". The field
     * name carries no version, so the version shows only in the string.
     */
    public static final ConfigKey loginUrl = new ConfigKey("ktv.user.url.loginv2");
    /**
     * The third of the "ktv.user.url." keys grouped here. Its string also ends in the "v2" suffix,
     * while the field name does not.
     */
    public static final ConfigKey updateAvatarUrl = new ConfigKey("ktv.user.url.updateavatarv2");

    //////作品
    /**
     * 作品分享跳转落地页地址
     */
    public static final ConfigKey opusShareRedirectUrl = new ConfigKey("ktv.opus.url.shareredirect");

    ///////排行榜
    /**
     * lbs 获取城市列表
     */
    public static final ConfigKey rankLbsCityListUrl = new ConfigKey("ktv.rank.url.lbs_get_city_list");


    //////歌曲
    public static final ConfigKey songSpecifyUrl = new ConfigKey("ktv.song.url.specifyv2");


    //////伴奏
    /**
     * 伴奏混音，耳返最佳模式选择
     */
    public static final ConfigKey accompanyOptimalMatchingUrl = new ConfigKey("ktv.accompany.url.optimal_matching");


    ///////曲目
    /**
     * 曲目音频缺失上报
     */
    public static final ConfigKey songAudioNotFoundReportUrl = new ConfigKey("ktv.song.url.audionotfound_report");
    /**
     * 听唱
     */
    public static final ConfigKey listenToSingConfigUrl = new ConfigKey("ktv.listenguide.url.listen_2_sing_config.do");

    /**
     * 获取区别于历史红点的键值对 微唱红包相关资源key:list
     */
    public static final ConfigKey microphoneRedPointNumUrl = new ConfigKey("ktv.listenguide.url.get_microphone_red_point_num");

    /**
     * 获取视频作品数
     */
    public static final ConfigKey totalOpusNumUrl = new ConfigKey("ktv.listenguide.url.get_total_opus_num");
    /**
     * 更多页面展示的节目
     */
    public static final ConfigKey playerKtvEntranceUrl = new ConfigKey("ktv.listenguide.url.get_player_ktventrance");

    /**
     * 游戏详情h5活动界面
     */
    public static final ConfigKey html5ActivityLink = new ConfigKey("ktv.html5.activity.link");

    /**
     * 获取全部popular主题列表(cdn缓存的)
     */
    public static final ConfigKey popularThemeListCdnUrl = new ConfigKey("ktv.song.url.popular_theme_list_cdn");

    /**
     * 附近演唱人数(cdn缓存的)
     */
    public static final ConfigKey nearbySingNumCdnUrl = new ConfigKey("ktv.song.url.nearby_sing_num_cdn");
    /**
     * 排行榜首页信息
     */
    public static final ConfigKey rankHomepageInfoUrl = new ConfigKey("ktv.rank.url.homepage_info");
    /**
     * This string is under "ktv.liveroom.url." rather than the "ktv.rank.url." path of the key
     * just above, although it sits in the same run of declarations.
     */
    public static final ConfigKey playerAuthInfoUrl = new ConfigKey("ktv.liveroom.url.get_player_auth_info");

    /**
     * 短链
     */
    public static final ConfigKey shortUrl = new ConfigKey("ktv.app.url.shorturl");

    /**
     * 作品总计数
     */
    public static final ConfigKey myOpusNumUrl = new ConfigKey("ktv.opus8.url.get_my_opusnum");

    /**
     * 播放器推荐歌曲列表
     */
    public static final ConfigKey playerRecommendListUrl = new ConfigKey("ktv.player.url.recommend_list");

    /**
     * Its string ends in "send_gift_v3" under "ktv.gift.url.". sendGiftByKdUrl further down uses
     * the same path with a different last segment, so the two are separate keys.
     */
    public static final ConfigKey sendGiftV3Url = new ConfigKey("ktv.gift.url.send_gift_v3");

    /**
     * Starts a run of keys under "ktv.competition.url.". This one's last segment is
     * "get_my_competition_result", which is distinct from mySelectResultUrl's
     * "get_my_select_result" below.
     */
    public static final ConfigKey myCompetitionResultUrl = new ConfigKey("ktv.competition.url.get_my_competition_result");

    /**
     * Also under "ktv.competition.url.". Its last segment "get_competition_time" differs from
     * competitionConfigUrl's "get_competition_config", so the two are not interchangeable.
     */
    public static final ConfigKey competitionTimeUrl = new ConfigKey("ktv.competition.url.get_competition_time");
    /**
     * 获取用户代选结果（只适用于未晋级赛）
     */
    public static final ConfigKey mySelectResultUrl = new ConfigKey("ktv.competition.url.get_my_select_result");

    /**
     * 发起决斗提醒
     */
    public static final ConfigKey startPkRemindUrl = new ConfigKey("ktv.competition.url.start_pk_remind");
    /**
     * 获取艺人状态
     */
    public static final ConfigKey competitionCanvassInfoUrl = new ConfigKey("ktv.competition.url.get_canvass_info");
    
    /**
     * 转发到点评团
     */
    public static final ConfigKey canvassToJudgeUrl = new ConfigKey("ktv.competition.url.canvass_to_judge");

    /**
     * 游戏分类
     */
    public static final ConfigKey gameRuleClassUrl = new ConfigKey("ktv.static.url.game_rule_class");
    /**
     * 获取厅配置信息 ，规则，画像，等。
     */
    public static final ConfigKey competitionConfigUrl = new ConfigKey("ktv.competition.url.get_competition_config");
    /**
     * 文件上传(带refer)
     */
    public static final ConfigKey fileUploadUrl2 = new ConfigKey("ktv.common.url.fileupload");

    /**
     * 请求ip及位置信息
     */
    public static final ConfigKey uploadPositionUrl = new ConfigKey("ktv.common.url.uploadposition");

    /**
     * 获取排行榜首页ip及位置信息
     */
    public static final ConfigKey rankInitUrl = new ConfigKey("ktv.rank.url.init");
    /**
     * 获取排行榜banner的列表
     */
    public static final ConfigKey rankBannerListUrl = new ConfigKey("ktv.rank.url.get_banner_list");
    /**
     * 画像获取竞赛作品排行榜
     */
    public static final ConfigKey compOpusTop10Url = new ConfigKey("ktv.rank.url.get_comp_opus_top_10");
    /**
     * 获取附近作品热度榜
     */
    public static final ConfigKey nearbyOpusTop4Url = new ConfigKey("ktv.rank.url.get_nearby_opus_top_4");
    /**
     * 同城财富榜
     */
    public static final ConfigKey cityWealthTop3Url = new ConfigKey("ktv.rank.url.get_city_wealth_top_3");
    /**
     * 同城送出礼物榜
     */
    public static final ConfigKey cityGiftPlayerListTop3Url = new ConfigKey("ktv.homepage.url.get_city_gift_player_list_top3");
    /**
     * 根据tab类型获取当前数量
     */
    public static final ConfigKey tabNumByTabTypeUrl = new ConfigKey("ktv.homepage.url.get_tab_num_by_tab_type");
    /**
     * 发现热门k歌和同城默认k歌
     */
    public static final ConfigKey ktvLiveUrl = new ConfigKey("ktv.homepage.url.get_ktv_live");
    
    /**
     * 首页整体配置
     * 新增声音筛选配置（包含默认筛选值、歌名下的文案）
     */
    public static final ConfigKey homepageSettingUrl = new ConfigKey("ktv.homepage.url.get_homepage_setting");

    /**
     * Paired with friendRedpointNumUrl on the next declaration. Both strings share
     * "ktv.homepage.url." and end in "friend_redpoint_num"; one is prefixed "clean_" and the other
     * "get_".
     */
    public static final ConfigKey cleanFriendRedpointNumUrl = new ConfigKey("ktv.homepage.url.clean_friend_redpoint_num");

    /**
     * The "get_" half of the pair started by cleanFriendRedpointNumUrl. That prefix is the only
     * part of the two strings that differs, so both prefixes must be kept as written.
     */
    public static final ConfigKey friendRedpointNumUrl = new ConfigKey("ktv.homepage.url.get_friend_redpoint_num");
    /**
     * 新版首页banner
     */
    public static final ConfigKey homepageBannerListV02Url = new ConfigKey("ktv.homepage.url.get_banner_list_v02");
    /**
     * 根据tab获取当前资源k歌数量
     */
    public static final ConfigKey kNumUrl = new ConfigKey("ktv.homepage.url.get_k_num");
    /**
     * 热门K歌接口
     */
    public static final ConfigKey hotOpusUrl = new ConfigKey("ktv.homepage.url.get_hot_opus");

    /**
     * 播放器签到任务页
     */
    public static final ConfigKey playerSignTask = new ConfigKey("ktv.rank.player.sign_task");


    /**
     * Its string ends in "get_popup_advert". popupAdvertListUrl below adds "_list" to the same
     * segment, which makes these two separate keys under "ktv.homepage.url.".
     */
    public static final ConfigKey popupAdvertUrl = new ConfigKey("ktv.homepage.url.get_popup_advert");

    /**
     * The list form of popupAdvertUrl. The "_list" suffix on "get_popup_advert" is the only
     * difference between the two strings.
     */
    public static final ConfigKey popupAdvertListUrl = new ConfigKey("ktv.homepage.url.get_popup_advert_list");

    /**
     * Shares the "ktv.rank.player." path with playerSignTask above, instead of the "ktv.rank.url."
     * path that most rank keys here use.
     */
    public static final ConfigKey freeFlowerBySignUrl = new ConfigKey("ktv.rank.player.get_free_flower_by_sign");
    /**
     * 举报流程
     */
    public static final ConfigKey smrReport = new ConfigKey("ktv.common.smr.report");

    /**
     * 附近作品榜 top10
     */
    public static final ConfigKey nearbyOpusTop10Url = new ConfigKey("ktv.rank.url.get_nearby_opus_top_10");

    /**
     * 获取首页推广列表
     */
    public static final ConfigKey homepageSpreadListUrl = new ConfigKey("ktv.activity.url.homepage_get_spread_list");


    /**
     * 到apm获取pagekey列表
     */
    public static final ConfigKey apmPageKeyListUrl = new ConfigKey("ktv.stats.url.apm_get_pagekey_list");


    ////////提现任务中心
    /**
     * 可提现数量接口
     */
    public static final ConfigKey withdrawQuotaUrl = new ConfigKey("ktv.recharge.url.withdraw_quota");
    /**
     * 提现任务列表接口（详情在该接口内返回）
     */
    public static final ConfigKey withdrawTaskListUrl = new ConfigKey("ktv.recharge.url.withdraw_task_list");

    /**
     * 提现任务历史接口
     */
    public static final ConfigKey withdrawTaskRecordListUrl = new ConfigKey("ktv.recharge.url.withdraw_get_task_record_list");

    /**
     * 上报接口
     */
    public static final ConfigKey withdrawReportTaskUrl = new ConfigKey("ktv.recharge.url.withdraw_report_task");
    
    /**
     * 好友送礼列表
     */
    public static final ConfigKey friendGiftListUrl = new ConfigKey("ktv.event.url.friend_gift_listv05");
    
    /**
     * 听唱落地页
     */
    public static final ConfigKey playerEventListUrl = new ConfigKey("ktv.event.url.player_event_listv06");
    
    /**
     * 动态信息流
     */
    public static final ConfigKey friendEventListUrl = new ConfigKey("ktv.event.url.friend_event_listv07");
    
    /**
     * 评论列表
     */
    public static final ConfigKey opusCommentListUrl = new ConfigKey("ktv.opus.url.comment_listv03");
    
    /**
     * 点赞评论
     */
    public static final ConfigKey commentPraiseAddUrl = new ConfigKey("ktv.opus.url.commentpraise_addpraise");
    
    /**
     * ip属地
     */
    public static final ConfigKey playerIpShowUrl = new ConfigKey("ktv.opus.url.get_player_ip_show");
    
    /**
     * 歌曲文件地址
     */
    public static final ConfigKey soundSongFileAddressUrl = new ConfigKey("ktv.opus.url.sound_song_file_address");
    
    /**
     * 歌曲文件上报
     */
    public static final ConfigKey soundOpusFileReportUrl = new ConfigKey("ktv.opus.url.sound_opus_file_report");
    
    /**
     * 歌曲上报完成
     */
    public static final ConfigKey soundOpusFileFinishUrl = new ConfigKey("ktv.opus.url.sound_opus_file_finish");
    /**
     * 搜歌接口
     */

    public static final ConfigKey accSongSearchUrl = new ConfigKey("ktv.accompany.url.accsong_search_v3");
    /**
     * 无损提示的码率
     */

    public static final ConfigKey hqVisibleBitrateSize = new ConfigKey("ktv.song.hq_visiable_bitrate_size");
    
    /**
     * 搜索版本切换
     */
    public static final ConfigKey songSearchVersionSwitch = new ConfigKey("ktv.song.search_version_switch");
    
    //////游戏
    /**
     * 获取厅点评权限接口
     */
    public static final ConfigKey postListPlayerJudgePrivilegeUrl = new ConfigKey("ktv.competiton.url.post_list_player_judge_privilege");
    /**
     * 获取厅厅点评任务信息
     */
    public static final ConfigKey postListPlayerJudgeMissionUrl = new ConfigKey("ktv.competiton.url.post_list_player_judge_mission");
    /**
     * 裁判规则
     */
    public static final ConfigKey cmtRuleUrl = new ConfigKey("ktv.static.url.cmtrule");
    /**
     * 我的线索卡信息
     */
    public static final ConfigKey myClueCardUrl = new ConfigKey("ktv.competition.url.get_my_clue_card");
    /**
     * 获取可以解锁的任务列表
     */
    public static final ConfigKey maskedSingerListUrl = new ConfigKey("ktv.competition.url.get_masked_singer_list");
    /**
     * 申请卡片
     */
    public static final ConfigKey demandClueCardUrl = new ConfigKey("ktv.competition.url.demand_clue_card");
    /**
     * 赠送卡片
     */
    public static final ConfigKey sendClueCardUrl = new ConfigKey("ktv.competition.url.send_clue_card");
    /**
     * 从聊天回传卡片
     */
    public static final ConfigKey showOffClueCardUrl = new ConfigKey("ktv.competition.url.show_off_clue_card");
    /**
     * 领取卡片
     */
    public static final ConfigKey receiveClueCardUrl = new ConfigKey("ktv.competition.url.receive_clue_card");
    /**
     * 默认显示的遮罩
     */
    public static final ConfigKey maskSingerUrl = new ConfigKey("ktv.static.url.mask_singer");
    /**
     * 分享 读取线索卡片h5
     */
    public static final ConfigKey shareMaskClueMessageUrl = new ConfigKey("ktv.chat.url.share_mask_clue_message");
    /**
     * 点评团周榜信息
     */
    public static final ConfigKey judgeRankUrl = new ConfigKey("ktv.competition.url.get_judge_rank");
    /**
     * 点评团名人堂
     */
    public static final ConfigKey judgeHallOfFameUrl = new ConfigKey("ktv.competition.url.get_judge_hall_of_fame");
    /**
     * 名人团封面
     */
    public static final ConfigKey judgeHallOfFame3Url = new ConfigKey("ktv.competition.url.get_3_judge_hall_of_fame");
    /**
     * 视频上传
     */
    public static final ConfigKey videoFileUrl = new ConfigKey("ktv.common.url.video_file");
    /**
     * 参赛说明下发
     */
    public static final ConfigKey maskSingerRuleUrl = new ConfigKey("ktv.static.url.mask_singer_rule");
    
    //////音乐e站
    /**
     * 专场活动配置信息
     */
    public static final ConfigKey singleMatchActivityConfigUrl = new ConfigKey("ktv.singlematch.url.activity_config_info");
    /**
     * 专场获取实时情况
     */
    public static final ConfigKey singleMatchActivityPhraseUrl = new ConfigKey("ktv.singlematch.url.get_activity_phrase");
    /**
     * 专场获取专场偏移信息
     */
    public static final ConfigKey singleMatchActivityInfoUrl = new ConfigKey("ktv.singlematch.url.get_activity_info");
    
    /**
     * 专场 机构主页取专场信息
     */
    public static final ConfigKey singleMatchActivityInfoOrgHomeUrl = new ConfigKey("ktv.singlematch.url.get_activity_info_orghome");
    
    /**
     * 专场主页取全部机构信息
     */
    public static final ConfigKey singleMatchOrgZipByActUrl = new ConfigKey("ktv.singlematch.url.get_organization_zip_by_act");

    /**
     * 专场检查报名
     */
    public static final ConfigKey singleMatchCheckParticipantUrl = new ConfigKey("ktv.singlematch.url.check_participant_info");
    /**
     * 专场添加主界面
     */
    public static final ConfigKey singleMatchAddPlayerOrgUrl = new ConfigKey("ktv.singlematch.url.add_player_org");
    /**
     * 专场添加报名
     */
    public static final ConfigKey singleMatchAddParticipantUrl = new ConfigKey("ktv.singlematch.url.add_participant_info");
    
    /**
     * 取Head
     */
    public static final ConfigKey singleMatchMyCompetitionHeadUrl = new ConfigKey("ktv.singlematch.url.my_competition_head");

    /**
     * 取Page(我报名的专场)
     */
    public static final ConfigKey singleMatchMyCompetitionPageUrl = new ConfigKey("ktv.singlematch.url.my_competition_page");

    /**
     * 获取最新活动机构信息
     */
    public static final ConfigKey singleMatchOrgNewestUrl = new ConfigKey("ktv.singlematch.url.organization_newest");
    
    /**
     * 取我所在机构
     */
    public static final ConfigKey singleMatchGroupListUrl = new ConfigKey("ktv.singlematch.url.get_group_list");
    
    /**
     * 机构参赛人数排行
     */
    public static final ConfigKey singleMatchOrgParticipantNumRankUrl = new ConfigKey("ktv.singlematch.url.organization_participant_num_rank");
    
    /**
     * 取机构参赛榜
     */
    public static final ConfigKey singleMatchOrgParticipantRankUrl = new ConfigKey("ktv.singlematch.url.organization_participant_rank");
    
    /**
     * 取机构入围歌手
     */
    public static final ConfigKey singleMatchOrgFinalistUrl = new ConfigKey("ktv.singlematch.url.organization_finalist");
    
    /**
     * 决斗赛决赛期 进入投票界面
     */
    public static final ConfigKey singleMatchToJudgeUrl = new ConfigKey("ktv.singlematch.url.to_judge");
    
    /**
     * 我的投票记录
     */
    public static final ConfigKey singleMatchMyVoteRecordUrl = new ConfigKey("ktv.singlematch.url.my_vote_record");
    /**
     * 专场投票
     */
    public static final ConfigKey singleMatchJudgeVoteUrl = new ConfigKey("ktv.singlematch.url.judge_vote");
    /**
     * 专场获取当前票数
     */
    public static final ConfigKey singleMatchCanvassInfoUrl = new ConfigKey("ktv.singlematch.url.get_canvass_info");
    /**
     * 获取竞赛厅首页自己报名的信息
     */
    public static final ConfigKey competitionMainpageMyInfoUrl = new ConfigKey("ktv.competition.url.get_competition_mainpage_myinfo");
    /**
     * 获取竞赛厅首页
     */
    public static final ConfigKey competitionMainpageUrl = new ConfigKey("ktv.competition.url.get_competition_mainpage");
    /**
     * 竞赛厅banner
     */
    public static final ConfigKey competitionMainpageBannerListUrl = new ConfigKey("ktv.competition.url.get_mainpage_banner_list");
    /**
     * 组队排名榜
     */
    public static final ConfigKey singleMatchGroupRankUrl = new ConfigKey("ktv.singlematch.url.get_group_rank");
    /**
     * 专场失败录音上报
     */
    public static final ConfigKey singleMatchSendFailOpusPlayUrl = new ConfigKey("ktv.singlematch.url.send_fail_opus_play");
    
    /**
     * 获取竞赛厅热门标签
     */
    public static final ConfigKey homepageSingleMatchSettingUrl = new ConfigKey("ktv.homepage.url.get_singlematch_setting");
    
    /**
     * 音质筛选开关
     */
    public static final ConfigKey songSearchQualitySwitch = new ConfigKey("ktv.song.search_quality_switch");

    /**
     * One of three keys whose strings differ only in the version after "player_event_list". This
     * one is "v01", playerEventListUrl is "v06" and playerEventListV02Url is "v02".
     */
    public static final ConfigKey playerEventListV01Url = new ConfigKey("ktv.event.url.player_event_listv01");

    /* 地图 */

    /**
     * 高德是城市还是区域
     */
    public static final ConfigKey tangGaodeIdIsTownCode = new ConfigKey("ktv.neighbor.tang_gaode_id_is_towncode");


    /**
     * 独家表达配置
     */
    public static final ConfigKey exclusiveExpressionSwitch = new ConfigKey("ktv.common.exclusive_expression_switch");

    /**
     * AI和声
     */
    public static final ConfigKey aiHarmonySwitch= new ConfigKey("ktv.common.aiHarmony.switch");
    /**
     * 晚会表情
     */
    public static final ConfigKey ktvEmojiUrl = new ConfigKey("ktv.common.url.get_ktv_emoji");

    /**
     * 获取当前坐标一公里之内嘿歌附近人
     */
    public static final ConfigKey neighborNearbyInfoUrl = new ConfigKey("ktv.neighbor.url.get_nearby_info");

    /**
     * 新版附近人推荐列表（升序）
     */
    public static final ConfigKey friendNearbyInfoV02Url = new ConfigKey("ktv.friend.url.get_nearby_info_v02");

    //K房配置
    public static final ConfigKey oblerexStatusUrl = new ConfigKey("ktv.oblerex.url.get_oblerex_status");

    /**
     * 音乐相关红点
     */
    public static final ConfigKey changTabReddotSwitch = new ConfigKey("ktv.common.chang_tab_reddot_switch");
    /**
     * 关注音乐相关红点
     */
    public static final ConfigKey changFocusReddotSwitch = new ConfigKey("ktv.common.chang_focus_reddot_switch");
    /**
     * Under "ktv.common.switch." like several other switches in this interface. Its last segment
     * is "api_cancel_callback".
     */
    public static final ConfigKey apiCancelCallbackSwitch = new ConfigKey("ktv.common.switch.api_cancel_callback");
    
    /**
     * 删除评论
     */
    public static final ConfigKey deleteCommentUrl = new ConfigKey("ktv.opus.url.delcomment");
    
    /**
     * 新增主评论
     */
    public static final ConfigKey addCommentV2Url = new ConfigKey("ktv.opus.url.addcomment_v2");
    
    /**
     * 小组置顶
     */
    public static final ConfigKey setTopTangFeedUrl = new ConfigKey("ktv.neighbor.url.set_top_tang_feed");
    /**
     * 新版附近匹配推荐列表
     */
    public static final ConfigKey friendNearbyRecommendListUrl = new ConfigKey("ktv.friend.url.nearby_recommend_list");
    /**
     *  音乐人id首页幻灯配置
     */
    public static final ConfigKey mainBannerSwitch = new ConfigKey("ktv.common.main_banner_switch");
    /**
     * 新版接口
     */
    public static final ConfigKey friendCommentListV02Url = new ConfigKey("ktv.friend.url.comment_list_v02");
    /**
     * v03 添加可见范围
     */
    public static final ConfigKey friendCommentListV03Url = new ConfigKey("ktv.friend.url.comment_list_v03");
    
    /**
     * v02 添加可见范围
     */
    public static final ConfigKey friendGiftListV02Url = new ConfigKey("ktv.friend.url.gift_list_v02");
    /**
     * 音乐兴趣4个
     */
    public static final ConfigKey friendHobbyPlayerUrl = new ConfigKey("ktv.friend.url.get_hobby_player");

    /**
     * 附近的同城人
     */
    public static final ConfigKey neighborLbsEventListV02Url = new ConfigKey("ktv.neighbor.url.get_lbs_event_list_v02");
    /**
     * 作品可见性设置
     */
    public static final ConfigKey opusPrivateInfoUrl = new ConfigKey("ktv.opus.url.privateinfov2");
    /**
     * 取消收藏
     */
    public static final ConfigKey deleteFavoriteUrl = new ConfigKey("ktv.opus8.url.del_favorite");
    /**
     * 添加收藏
     */
    public static final ConfigKey addFavoriteUrl = new ConfigKey("ktv.opus8.url.add_favorite");
    
    /**
     * 转化并获取私密作品推荐的公开作品
     */
    public static final ConfigKey openPrivateConvertUrl = new ConfigKey("ktv.opus.url.open_private_convert");
    
    
    /**
     * 作品提交广告位
     */
    public static final ConfigKey adsSubmitOpusUrl = new ConfigKey("show.common.ads.submit_opus");
    
    
    /**
     * 广告同一个任务状态
     */
    public static final ConfigKey adsMyStatusV2Url = new ConfigKey("show.common.ads.my_status_v2");
    
    /**
     * 评论广告作品
     */
    public static final ConfigKey adsCommentOpusListUrl = new ConfigKey("show.common.ads.comment_opus_list");
    
    
    /**
     * 新版删除作品接口
     */
    public static final ConfigKey deleteOpusV2Url = new ConfigKey("ktv.opus.url.delopusv2");
    
    /**
     * 删除转发
     */
    public static final ConfigKey deleteForwardUrl = new ConfigKey("ktv.opus.url.del_forward");

    /**
     * 删除动态
     */
    public static final ConfigKey deleteFeedUrl = new ConfigKey("ktv.opus.url.del_feed");
    /**
     * 删除说说动态
     */
    public static final ConfigKey deleteTalkFeedUrl = new ConfigKey("ktv.opus.url.del_talk_feed");
    /**
     * 小组删除作品提示
     */
    public static final ConfigKey tangDelOpusPromptUrl = new ConfigKey("ktv.neighbor.url.get_tang_del_opus_prompt");
    /**
     * 设置精华贴
     */
    public static final ConfigKey setEssenceTangFeedUrl = new ConfigKey("ktv.neighbor.url.set_essence_tang_feed");
    /**
     * 删除点赞
     */
    public static final ConfigKey praiseDeleteUrl = new ConfigKey("ktv.opus.url.praise.del");
    /**
     * 新版点赞
     */
    public static final ConfigKey praiseV2Url = new ConfigKey("ktv.opus.url.praise_v2");
    /**
     * 分发Dist使用bnpv2上报
     */
    public static final ConfigKey distReportUrl = new ConfigKey("ktv.static.url.dist_report");
    
    
    /*
     * 第一页作品流
     */
    public static final ConfigKey friendEventListV08Url = new ConfigKey("ktv.event.url.friend_event_listv08");
    
    /*
     * 关注好友标签
     */
    public static final ConfigKey listOnlyFriendUrl = new ConfigKey("ktv.event.url.list_only_friend");
    
    
    /**
     * 首页幻灯v03
     */
    public static final ConfigKey homepageBannerListV03Url = new ConfigKey("ktv.homepage.url.get_banner_list_v03");
    
    
    /**
     * 获取用户提交作品数（含歌单里面）
     */
    public static final ConfigKey myOpusNumV8Url = new ConfigKey("ktv.opus8.url.get_my_opus_num");


    /**
     * 参加送主播流量活动的首次充值用户id
     */
    public static final ConfigKey firstChargeUrl = new ConfigKey("ktv.homepage.url.first_charge");

    /**
     * 举报
     */
    public static final ConfigKey videoReportUrl = new ConfigKey("ktv.video.url.report");
    
    /**
     * 删除视频（新版）
     */
    public static final ConfigKey deleteVideoUrl = new ConfigKey("ktv.video.url.del_video");
    
    /**
     * 视频点赞状态
     */
    public static final ConfigKey videoPraiseStatusUrl = new ConfigKey("ktv.video.url.praise_status");

    /**
     * 新版视频点赞
     */
    public static final ConfigKey videoPraiseUrl = new ConfigKey("ktv.video.url.praise");
    
    /**
     * 新版视频点赞 删除
     */
    public static final ConfigKey videoPraiseDeleteUrl = new ConfigKey("ktv.video.url.praise_del");

    /*
     * 第一页作品流
     */
    public static final ConfigKey friendEventListV12Url = new ConfigKey("ktv.event.url.friend_event_listv12");
    
    
    /*
     * 第一页作品流
     */
    public static final ConfigKey friendEventListV11Url = new ConfigKey("ktv.event.url.friend_event_listv11");
    
    
    /*
     * 关注好友作品流,解决私密视频问题
     */
    public static final ConfigKey listOnlyFriendV2Url = new ConfigKey("ktv.event.url.list_only_friend_v2");
    
    
    /*
     * 关注好友作品热门流,解决私密视频问题
     */
    public static final ConfigKey friendEventHotListV04Url = new ConfigKey("ktv.event.url.friend_event_hot_list_v04");


    /*
     * 听唱接口 视频流
     */
    public static final ConfigKey playerEventListV02Url = new ConfigKey("ktv.event.url.player_event_listv02");

    /*
     * 视频url获取接口 视频流
     */
    public static final ConfigKey videoGetUrl = new ConfigKey("ktv.common.video.get_url");

    /**
     * 删除评论
     */
    public static final ConfigKey deleteVideoCommentUrl = new ConfigKey("ktv.video.url.del_comment");

    /**
     * 视频收听记录
     */
    public static final ConfigKey videoRecordListenUrl = new ConfigKey("ktv.rank.video.record_listen");

    /**
     * 获取视频点赞状态
     */
    public static final ConfigKey videoStatusUrl = new ConfigKey("ktv.video.url.status");

    /**
     * 是否开启礼物分享
     */
    public static final ConfigKey enableShareGiftSwitch = new ConfigKey("ktv.common.switch.enable_share_gift");
    /**
     * 首页主入口列表 v4
     */
    public static final ConfigKey mainEnterListV4Url = new ConfigKey("ktv.homepage.url.get_main_enter_list_v4");

    /**
     * 是否开启n麦开关
     */
    public static final ConfigKey microphoneNumSwitch = new ConfigKey("ktv.common.switch.mcrophone_num");

    /**
     * 是否开启mv录制开关
     */
    public static final ConfigKey recordMvSwitch = new ConfigKey("ktv.common.switch.record_mv");

    /**
     * 是蓝牙录音上传开关
     */
    public static final ConfigKey recordBluetoothSwitch = new ConfigKey("ktv.common.switch.record_bluetooth");
    
    /*
     * 附近人
     */
    public static final ConfigKey friendNearbyInfoV04Url = new ConfigKey("ktv.friend.url.get_nearby_info_v04");
    
    /*
     * 歌房直播接口
     */
    public static final ConfigKey homepageEncodingStatusUrl = new ConfigKey("ktv.homepage.url.get_encoding_status");
    
    
    /*
     * 可能感兴趣的人
     */
    public static final ConfigKey friendHobbyPlayerV2Url = new ConfigKey("ktv.friend.url.get_hobby_player_v2");

    /**
     * The first of two adjacent keys under "ktv.oblerex.switch.". The two strings differ only in
     * their last segment, "recommend" here and "share" below.
     */
    public static final ConfigKey oblerexRecommendSwitch = new ConfigKey("ktv.oblerex.switch.recommend");  //true: 开启

    /**
     * The partner of oblerexRecommendSwitch, under the same "ktv.oblerex.switch." path, with the
     * last segment "share".
     */
    public static final ConfigKey oblerexShareSwitch = new ConfigKey("ktv.oblerex.switch.share");  //true: 开启

    /**猜你喜欢弹窗*/
    public static final ConfigKey guessLikePopupUrl = new ConfigKey("ktv.homepage.url.guess_like_popup");

    /**
     * 将酷狗hash转换为PNW
     */
    public static final ConfigKey kugouHashIntoPnwUrl = new ConfigKey("ktv.accompany.url.kugouhashintopnw");

    /**
     * 是否有直播关注红点
     */
    public static final ConfigKey focusLiveRedpointUrl = new ConfigKey("ktv.liveroom.url.get_focus_live_redpoint");

    /**
     * 我的关注
     */
    public static final ConfigKey oblerexMyFocus = new ConfigKey("ktv.homepage.oblerex.myfocus");

    /**
     * 
     * 附近的同城活动, 可能感兴趣的人活动
     */
    public static final ConfigKey friendEventListForListenUrl = new ConfigKey("ktv.event.url.friend_event_list_for_listen");
    
    /**
     * 可能感兴趣的人活动
     */
    public static final ConfigKey forSongFriendsSingUrl = new ConfigKey("ktv.event.url.for_song_friends_sing");
    
    /**
     * Its string is under "ktv.user.url.", with the user keys near the top of the interface, even
     * though it is declared among the event keys.
     */
    public static final ConfigKey myLastFeedInfoUrl = new ConfigKey("ktv.user.url.get_my_last_feed_info");

    /**
     * Unlike the switch keys around it, this string has no ".switch." segment and sits directly
     * under "ktv.common.".
     */
    public static final ConfigKey recordOpusBitrate = new ConfigKey("ktv.common.record_opus_bitrate");//录制作品的码率
    
     /**
     * 主页听页uiconfig
     */
    public static final ConfigKey listenBarConfigUrl = new ConfigKey("ktv.listenguide.url.listen_bar_config");
    
    /**
     * Shares "ktv.listenguide.url." with listenBarConfigUrl above and listenRecommendPopUrl below.
     * Its last segment is "force_install_config".
     */
    public static final ConfigKey forceInstallConfigUrl = new ConfigKey("ktv.listenguide.url.force_install_config");
    /**
     * 首页耳机推荐弹出开关
     */
    public static final ConfigKey listenRecommendPopUrl = new ConfigKey("ktv.listenguide.url.listen_recommend_pop");

    /**
     * 专辑大图背景音乐
     */
    public static final ConfigKey albumAudio = new ConfigKey("ktv.song.album_audio.audio");

    /**
     * 再次发表作品，替换旧文件开关
     */
    public static final ConfigKey uploadOpusCheckReplaceSwitch= new ConfigKey("ktv.common.switch.upload_opus_check_replace");
    
    /**
     * s小玩具配置
     */
    public static final ConfigKey svgaSwitch = new ConfigKey("ktv.common.switch.svga");
    /**
     * 根据歌曲名获取评论和作品列表
     */
    public static final ConfigKey opusListForCommentUrl = new ConfigKey("ktv.opus.url.get_opuslist_for_comment");

    /**
     * 回娘家等级配置信息接口
     */
    public static final ConfigKey playerLevelListUrl = new ConfigKey("ktv.kings.url.get_player_level_list");

    /**
     * Under "ktv.video.url." with the other video keys. Its last segment is simply "upgrade".
     */
    public static final ConfigKey videoUpgradeUrl = new ConfigKey("ktv.video.url.upgrade");
    
    /**
     * 获取限制曲目列表
     */
    public static final ConfigKey songLimitActUrl = new ConfigKey("ktv.song.url.get_song_limit_act");

    /**
     * 首页列表作品请求接口
     */
    public static final ConfigKey leadFollowPlayerSpaceLeadOpusListUrl = new ConfigKey("ktv.opus.url.lead_follow_playerspace_lead_opus_list");

    /**
     * 获取音塔第一名头衔跟改头像
     */
    public static final ConfigKey kingsFirstHonorUrl = new ConfigKey("ktv.kings.url.get_kings_first_honor");

    /**
     * ktv等级配置
     */
    public static final ConfigKey playerLevelConfigUrl = new ConfigKey("ktv.gift.url.get_player_level_config");
    
    /**
     * kroom获取ktv等级
     */
    public static final ConfigKey playerLevelForOblerexUrl = new ConfigKey("ktv.kings.url.get_player_level_for_oblerex");
    
    /**
     * 礼物用户等级信息
     */
    public static final ConfigKey giftPlayerLevelInfoUrl = new ConfigKey("ktv.gift.url.gift_player_level_info");
    /**
     * 获取ktv等级资源配置信息
     */
    public static final ConfigKey playerLevelResourceConfigUrl= new ConfigKey("ktv.gift.url.get_player_level_resource_config");
    /**
     * 交友页信息接口
     */
    public static final ConfigKey oblerexMakeFriendsUrl = new ConfigKey("ktv.oblerex.url.make_friends");
    /**
     * This begins a run of K-room endpoint keys, each under "ktv.oblerex.url." with its own string.
     */
    public static final ConfigKey oblerexRoomListUrl = new ConfigKey("ktv.oblerex.url.get_room_list");
    /**
     * Follows oblerexRoomListUrl under the same path. Its last segment
     * "get_recommend_card_room_list" differs from "get_room_list" only by the inserted
     * "recommend_card_" part.
     */
    public static final ConfigKey oblerexRecommendCardRoomListUrl = new ConfigKey("ktv.oblerex.url.get_recommend_card_room_list");
    /**
     * This is the room details endpoint under the same "ktv.oblerex.url." path.
     */
    public static final ConfigKey oblerexRoomDetailsUrl = new ConfigKey("ktv.oblerex.url.get_room_details");
    /**
     * The field name ends in "TagUrl" while the string's last segment is "tag_room", so searching
     * for the words of the field name does not find the string.
     */
    public static final ConfigKey oblerexTagUrl = new ConfigKey("ktv.oblerex.url.tag_room");
    /**
     * This key sits under "ktv.oblerex.url." though the field starts with "douge".
     */
    public static final ConfigKey dougeRoomListUrl = new ConfigKey("ktv.oblerex.url.douge_room_list");
    /**
     * This is the room config endpoint, distinct from oblerexActivityConfigUrl further down.
     */
    public static final ConfigKey oblerexConfigUrl= new ConfigKey("ktv.oblerex.url.room_config");
    /**
     * Last segment "quickly_join" under "ktv.oblerex.url."; the field name holds the same words in
     * camel case.
     */
    public static final ConfigKey oblerexQuicklyJoinUrl= new ConfigKey("ktv.oblerex.url.quickly_join");
    /**
     * Its string ends in "get_banner_list", the same last segment as rankBannerListUrl. It sits
     * under "ktv.oblerex.url." instead, so the full strings differ.
     */
    public static final ConfigKey oblerexBannerListUrl= new ConfigKey("ktv.oblerex.url.get_banner_list");
    /**
     * This key uses a "ktv.oblerex.ticket." path instead of "ktv.oblerex.url.", yet it is still an
     * endpoint key by its field name.
     */
    public static final ConfigKey oblerexTicketUrl = new ConfigKey("ktv.oblerex.ticket.get_ticket");
    /**
     * This is distinct from oblerexStatusUrl, whose string is "get_oblerex_status". The two do not
     * share a value.
     */
    public static final ConfigKey oblerexRoomStatusUrl = new ConfigKey("ktv.oblerex.url.room_status");
    /**
     * This shares the "ktv.oblerex.ticket." path with oblerexTicketUrl. It holds the got amount rather
     * than an address.
     */
    public static final ConfigKey oblerexTicketGotAmount = new ConfigKey("ktv.oblerex.ticket.got_amount");
    /**
     * Another "ktv.oblerex.url." key. Its last segment "get_recommend_icon_list" differs from
     * oblerexRecommendCardRoomListUrl's, so the two recommend keys are separate.
     */
    public static final ConfigKey oblerexRecommendIconListUrl = new ConfigKey("ktv.oblerex.url.get_recommend_icon_list");
    
    /**
     * Its string puts "url" directly after "ktv." ("ktv.url.") with no module segment in between,
     * the layout that many later keys also use.
     */
    public static final ConfigKey kTabPlayingFriendListUrl = new ConfigKey("ktv.url.k_tab_playing_friend_list");
    
    /**
     * Under "ktv.relation.user.", a path that no other key declared here uses.
     */
    public static final ConfigKey faceAuthUrl = new ConfigKey("ktv.relation.user.get_face_auth");

    /**
     * Under "ktv.video.url.". The last segment itself ends in "_url", so the string reads
     * "get_teaching_video_url".
     */
    public static final ConfigKey teachingVideoUrl = new ConfigKey("ktv.video.url.get_teaching_video_url");
    /**
     * K歌H5新应用模式
     */
    public static final ConfigKey mainH5AppSwitch = new ConfigKey("ktv.common.switch.main_h5_app");

    /**
     * Under "ktv.score.", a path that no other key declared in this interface uses.
     */
    public static final ConfigKey scaleForOrigin = new ConfigKey("ktv.score.scale_for_origin");
    
    /**
     *   王者房 - 社交关系举报
     */
    public static final ConfigKey socialRlReportUrl = new ConfigKey("ktv.kings.url.socialrlreport");

    /**
     * Its string ends in "paging_duet_match_song_list". pagingDuetMatchSongListV3Url adds "v3" to
     * the same segment, and the guest variants put "guest_" in front of it.
     */
    public static final ConfigKey pagingDuetMatchSongListUrl = new ConfigKey("ktv.song.url.paging_duet_match_song_list");
    /**
     * 王者房 - 获取好友最近实友分数
     */
    public static final ConfigKey kingsFriendsListUrl= new ConfigKey("ktv.kings.url.friends_list");
    /**
     * 王者房 - 点赞好友
     */
    public static final ConfigKey praiseFriendUrl= new ConfigKey("ktv.kings.url.praise_friend");

    /**
     * 歌曲大赛列表
     */
    public static final ConfigKey pagingDuetMatchSongListV3Url = new ConfigKey("ktv.song.url.paging_duet_match_song_listv3");
    /**
     * 游客歌曲大赛
     */
    public static final ConfigKey guestPagingDuetMatchSongListV3V2Url = new ConfigKey("ktv.song.url.guest_paging_duet_match_song_listv3v2");
    /**
     * The unversioned guest key. guestPagingDuetMatchSongListV3V2Url above appends "v3v2" to the
     * same segment, so the two do not share a string.
     */
    public static final ConfigKey guestPagingDuetMatchSongListUrl = new ConfigKey("ktv.song.url.guest_paging_duet_match_song_list");
    

    /**
     * 华为ANC关闭耳返
     */
    public static final ConfigKey huaweiForceCloseEarbackSwitch= new ConfigKey("ktv.common.switch.huwei_force_close_earback");
    
    /**
     * 引领跟唱推荐带唱作品
     */
    public static final ConfigKey leadFollowRecomLeadOpusListUrl = new ConfigKey("ktv.opus.url.lead_follow_recom_lead_opus_list");
    
    /**
     * 我积攒的新作品
     */
    public static final ConfigKey myOpusListV2Url = new ConfigKey("ktv.opus8.url.get_my_opuslist_v2");

    /**
     * 基础 list_or6 添加作品收藏信息
     */
    public static final ConfigKey opusListV2Url = new ConfigKey("ktv.opus8.url.get_opuslist_v2");
    
    /**
     * 收藏列表
     */
    public static final ConfigKey favoriteListUrl = new ConfigKey("ktv.opus8.url.get_favorite_list");

    /**
     * 收藏列表
     */
    public static final ConfigKey favoriteListV3Url = new ConfigKey("ktv.opus8.url.get_favorite_list_v3");
    
    
    /**
     * 发现页老版推荐作品
     */
    public static final ConfigKey searchRecommendOpusUrl = new ConfigKey("ktv.opus.url.search_recommend_opus");
    
    
    /**
     * 广场推荐作品
     */
    public static final ConfigKey squareRecommendOpusUrl = new ConfigKey("ktv.opus.url.square_recommend_opus");

    /**
     * 首页展示直播tab
     */
    public static final ConfigKey homepageShowLiveTabSwitch = new ConfigKey("ktv.common.switch.homepage_show_live_tab");

    /**
     * 获取推荐歌曲列表
     */
    public static final ConfigKey leadFollowRecomSongListUrl = new ConfigKey("ktv.song.url.lead_follow_recom_song_list");
    
    /**
     * 跟唱歌词
     */
    public static final ConfigKey leadFollowKrcSegmentUrl = new ConfigKey("ktv.song.url.lead_follow_krcsegment");
    
    /**
     * 使用歌曲接口
     */
    public static final ConfigKey leadFollowReportUsedSongUrl = new ConfigKey("ktv.song.url.lead_follow_report_used_song");
    
    /**
     * 首页列表作品请求接口
     */
    public static final ConfigKey leadFollowPlayerSpaceOpusListUrl = new ConfigKey("ktv.opus.url.lead_follow_playerspace_opus_list");
    
    /**
     * 首页列表作品请求作品跟唱头像列表接口
     */
    public static final ConfigKey leadFollowHeadImgListUrl = new ConfigKey("ktv.opus.url.lead_follow_lead_opus_follow_headimg_list");
    
    /**
     * 首页列表跟唱作品接口
     */
    public static final ConfigKey leadFollowOpusFollowListUrl = new ConfigKey("ktv.opus.url.lead_follow_lead_opus_follow_list");

    /**
     * 根据KrcId获取KrcToken
     */
    public static final ConfigKey krcTokenByKrcIdUrl = new ConfigKey("ktv.song.url.get_krc_token_by_krc_id");

    /**
     * 实时歌曲信息
     */
    public static final ConfigKey songStatusRealtimeV3NewUrl = new ConfigKey("ktv.song.url.get_song_status_realtime_v3_new");
    
    /**
     * 首页右下角入口选择12月,1月等
     */
    public static final ConfigKey singerEnterListUrl = new ConfigKey("ktv.homepage.mysing.get_singer_enter_list");
    /**
     * 镜像插件播放时间偏移配置
     */
    public static final ConfigKey playOffset = new ConfigKey("ktv.common.play.offset");

    /**
     * Under "ktv.opus.url.". Its last segment "opusstatusv2" joins the words and the version with
     * no underscores.
     */
    public static final ConfigKey opusStatusV2Url = new ConfigKey("ktv.opus.url.opusstatusv2");

    /**
     * Under "ktv.lark.url.", a path shared with larkFollowPlayerUrl further down. The last segment
     * is "feedback".
     */
    public static final ConfigKey larkFeedbackUrl = new ConfigKey("ktv.lark.url.feedback");

    /**
     * Under "ktv.static.url.", while dougeRoomListUrl sits under "ktv.oblerex.url.", so the keys
     * whose fields start with "douge" do not share one path.
     */
    public static final ConfigKey dougeEntranceUrl = new ConfigKey("ktv.static.url.douge_entrance");
    
    /**
     * Its string orders the segments as "ktv.url.oblerex." rather than the "ktv.oblerex.url." used
     * by most oblerex keys, so a search for the latter misses it.
     */
    public static final ConfigKey oblerexTaskCenterHalfUrl = new ConfigKey("ktv.url.oblerex.task_center_half");
    
    /**
     * Same "ktv.url.oblerex." path as oblerexTaskCenterHalfUrl. The two strings differ only by
     * "_half".
     */
    public static final ConfigKey oblerexTaskCenterUrl = new ConfigKey("ktv.url.oblerex.task_center");
    /**
     * 在小程序中打开酷狗（听听歌赚积分任务）的开关
     */
    public static final ConfigKey listenOpusTaskTimeSwitch = new ConfigKey("ktv.switch.listen_opus_task_time");
    
    /**
     * 后台获取下载连接
     */
    public static final ConfigKey downloadDetailInfoUrl = new ConfigKey("ktv.quanming.download_info_url");
    /**
     * 搜索展现模式
    */
    public static final ConfigKey tingSearchShowMode = new ConfigKey("ktv.switch.ting.search.show_mode");
    
    /**
     * 搜索展现模式2 动态tab
    */
    public static final ConfigKey tingSearchShowMode2 = new ConfigKey("ktv.switch.ting.search.show_mode2");
    
    /**
     * 搜索A/B test
     */
    public static final ConfigKey tingSearchAbTest = new ConfigKey("ktv.switch.ting.search.ab_test");
    
    /**
     * The string "ktv.static.download.v2" carries its version as a separate final segment rather
     * than as a suffix on the last word.
     */
    public static final ConfigKey staticDownloadV2 = new ConfigKey("ktv.static.download.v2");//下载接口
    /**
     * 听页是否显示酷狗快报广告
     */
    public static final ConfigKey listenPlayGuideAdSwitch = new ConfigKey("ktv.common.switch.listen_play_guide_ad");
    
    /**
     * 指引弹窗再次展示的类型(默认1：每次弹出)
     */
    public static final ConfigKey playGuideShowAgainType = new ConfigKey("ktv.common.switch.play_guide_show_again_type");
    
    /**
     * 直播间相移麦位相关图片
     */
    public static final ConfigKey playviewMicImageUrls = new ConfigKey("ktv.common.url.playview_mic_imageurls");
    
    /**
     * 直播间相移麦位相关默认图片
     */
    public static final ConfigKey playviewMicDefaultImageUrls = new ConfigKey("ktv.common.url.playview_mic_defaultimageurls");
    
    /**
     * 直播间相移麦位配置相关加密开关
     */
    public static final ConfigKey playviewMicConfigSwitch = new ConfigKey("ktv.common.switch.playview_mic_configuration");
    
    /*
     * 微唱信任段 - 微唱鉴权接口
     */
    public static final ConfigKey sweeteRlUserInfoCheckUrl = new ConfigKey("ktv.douge.url.sweete_rl_user_info_check");

    /**
     * Under "ktv.url.relation.", with "url" placed before the module word in the same way as the
     * oblerex task center keys.
     */
    public static final ConfigKey relationConfigListUrl= new ConfigKey("ktv.url.relation.config_list");
    
    /**
     * Under "ktv.transfer.url.". Its last segment adds "get_" to the "config_list" of
     * relationConfigListUrl above, and the path before it also differs.
     */
    public static final ConfigKey transferConfigListUrl= new ConfigKey("ktv.transfer.url.get_config_list");
    
    /**
     * The second "ktv.lark.url." key, beside larkFeedbackUrl. Its last segment is "follow_player".
     */
    public static final ConfigKey larkFollowPlayerUrl = new ConfigKey("ktv.lark.url.follow_player");
        
    /**
     * Its string is under "ktv.common.switch." and ends in "lyric_delay0", with the digit
     * included.
     */
    public static final ConfigKey lyricDelay0Switch = new ConfigKey("ktv.common.switch.lyric_delay0");//录制时是否延时0处理
    
    /*
     * 我的群聊，群主
     */
    public static final ConfigKey oblerexFriendsListUrl = new ConfigKey("ktv.douge.url.get_oblerex_friends_list");
    /*
     * 动态性能优化
     */
    public static final ConfigKey friendEventListV13Url = new ConfigKey("ktv.event.url.friend_event_listv13");

    /**
     * 履历卡片
     */
    public static final ConfigKey friendEventCardListUrl = new ConfigKey("ktv.event.url.friend_event_card_list");
    
    /**
     * Under "ktv.douge.url.", the path it shares with sweeteRlUserInfoCheckUrl and
     * oblerexFriendsListUrl above.
     */
    public static final ConfigKey dailySingerElePeopleNumUrl = new ConfigKey("ktv.douge.url.daily_singer_ele_people_num");
    
    /*
     * 作品自动播放选择开关
     */
    public static final ConfigKey opusAutoPlayChoiceNewSwitch = new ConfigKey("ktv.switch.opus_auto_play_choice_new");  
    /** Default of the ktv auto-play setting (1 on) for a user who has not set it. */
    public static final ConfigKey KTV_AUTO_PLAY_DEFAULT = new ConfigKey("ktv.switch.ktv_auto_play_default");

    /*
     * 听-消息页，消息提示开关
     */    
    public static final ConfigKey tingTabMsgTipsSwitch = new ConfigKey("ktv.switch.ting_tab_msg_tips");  

    /*
     * K歌点击消息页tab提示语开关，仅显示提示语
     */    
    public static final ConfigKey oblerexTabMsgTipsSwitch = new ConfigKey("ktv.switch.kroomtab_msg_tips");  
    
    /*
     * 消息页没有群，没有实友动态显示红点
     * 解决我的群聊上显示红点问题
     */    
    public static final ConfigKey oblerexTabMsgReddotSwitch = new ConfigKey("ktv.switch.kroomtab_msg_reddot");
    
    /*
     * 关注音乐人，追星红点接口
     */
    public static final ConfigKey flowersListenFollowPlayerUrl = new ConfigKey("ktv.url.flowers.listen_follow_player");
    
    /*
     * 部分开关是否混淆加密
     */
    public static final ConfigKey switchParamEncrypt = new ConfigKey("ktv.common.switchparam.encrypt");
    
    /*
     * K房间内部上报歌曲信息
     */
    public static final ConfigKey xrecOblerexSongInfoUrl = new ConfigKey("ktv.url.xrec.oblerex_song_info");

    /*
     * 新版更多页自定义背景
     */
    public static final ConfigKey playerBgMusicTemplateUrl = new ConfigKey("ktv.url.player.get_player_bg_music_template");
    /*
     * 删除音乐模板
     */
    public static final ConfigKey deletePlayerBgMusicUrl = new ConfigKey("ktv.url.player.del_player_bg_music");
    /*
     * 获取备注 收藏接口
     */
    public static final ConfigKey batchGetRemarksUrl = new ConfigKey("ktv.url.batch_get_remarks");
    /*
     * 多个包查询用户信息
     */
    public static final ConfigKey checkTingAndChangPlayerInfosUrl = new ConfigKey("ktv.url.check_ting_and_chang_playerinfos");

    /**
     * 无结果的推荐 K 歌页，是否显示推荐播放列表
     */
    public static final ConfigKey tingRecfallKkPage = new ConfigKey("ktv.switchparam.ting_recfall_kk_page");

    /**
     * Under "ktv.switchparam.", the same path as tingRecfallKkPage just above.
     */
    public static final ConfigKey homepageShowYoungModeTip = new ConfigKey("ktv.switchparam.homepage_show_young_mode_tip");

    /**
     * Under "ktv.url.". Its last segment is "use_native_for_hmos", using the name hmos as written.
     */
    public static final ConfigKey useNativeForHmosUrl = new ConfigKey("ktv.url.use_native_for_hmos");

    //推荐K歌 曝光上报
    public static final ConfigKey recommendOblerexExposureReportUrl = new ConfigKey("ktv.url.recommend_oblerex_exposure_report");

    //推荐K歌 曝光上报（游客）
    public static final ConfigKey recommendOblerexExposureReportGuestUrl = new ConfigKey("ktv.url.recommend_oblerex_exposure_report_guest");

    //进入K房 上报
    public static final ConfigKey oblerexEnterReportUrl = new ConfigKey("ktv.url.oblerex_enter_report");

    //进入K房 上报（游客）
    public static final ConfigKey oblerexEnterReportGuestUrl = new ConfigKey("ktv.url.oblerex_enter_report_guest");

    //福利专辑分享落地页
    public static final ConfigKey accShareRedirectUrl = new ConfigKey("ktv.acc.url.shareredirect");

    //分享彩蛋入口配置，只控制入口，后台配置还是要下发
    public static final ConfigKey showAccShareEntranceSwitch = new ConfigKey("ktv.common.switch.show_acc_share_entrance");

    //赠送彩蛋入口配置，只控制入口，后台配置还是要下发
    public static final ConfigKey showAccSendEntranceSwitch = new ConfigKey("ktv.common.switch.show_acc_send_entrance");


    /**
     * The word "switch" sits at the end of its last segment ("del_cache_gift_switch") under
     * "ktv.common.", not in a ".switch." segment of its own.
     */
    public static final ConfigKey deleteCacheGiftSwitch = new ConfigKey("ktv.common.del_cache_gift_switch");

    /**
     * Under "ktv.taskcenter.". The string itself names minutes as the unit, as
     * yushengPlayTaskMinutes below also does.
     */
    public static final ConfigKey oblerexPlayTaskMinutes = new ConfigKey("ktv.taskcenter.oblerex_play_task_minutes");

    /**
     * Shares "ktv.taskcenter." and the "_play_task_minutes" ending with oblerexPlayTaskMinutes;
     * only the leading word differs.
     */
    public static final ConfigKey yushengPlayTaskMinutes = new ConfigKey("ktv.taskcenter.yusheng_play_task_minutes");

    //曲风分享落地页
    public static final ConfigKey accThemeShareRedirectUrl = new ConfigKey("ktv.acc.url.theme_shareredirect");

    //是否可以使用ar模板 开关
    public static final ConfigKey useArModelsSwitch = new ConfigKey("ktv.common.record.use_ar_models");

    /**
     * Under "ktv.gift.". The string keeps camel case in "bigGift" before the underscored
     * "source_size".
     */
    public static final ConfigKey bigGiftSourceSize = new ConfigKey("ktv.gift.bigGift_source_size");

    /**
     * Under "ktv.dynamic.url.", while the two square keys below use "ktv.square.url.", so the
     * square keys do not share one path.
     */
    public static final ConfigKey squareTabTypeListUrl = new ConfigKey("ktv.dynamic.url.square_tab_type_list");
    /*
     * 广场好友动态、好友经典
     */
    public static final ConfigKey squareFriendOpusUrl = new ConfigKey("ktv.square.url.friend_opus");
    /*
     * 广场作品提示
     */
    public static final ConfigKey squareOpusTipUrl = new ConfigKey("ktv.square.url.get_opus_tip");

    //广场是否展示开关
    public static final ConfigKey homepageShowSquareTabSwitch = new ConfigKey("ktv.common.switch.homepage_show_sqaure_tab");

    //隐藏邀请和匹配入口
    public static final ConfigKey hideInviteAndMatchEntranceSwitch = new ConfigKey("ktv.switch.hide_invite_and_match_entrance");

    //推荐中心刷新时间
    public static final ConfigKey recommendCenterRefreshTime = new ConfigKey("ktv.switch.recommend_center_refresh_time");

    /**
     * Under "ktv.friendfeed.url.", a path shared only with ktvOpusMsgNotifyUrl on the next
     * declaration.
     */
    public static final ConfigKey praiseMsgNotifyUrl = new ConfigKey("ktv.friendfeed.url.praise_msg_notify");

    /**
     * The second "ktv.friendfeed.url." key. It shares the "_msg_notify" ending with
     * praiseMsgNotifyUrl.
     */
    public static final ConfigKey ktvOpusMsgNotifyUrl = new ConfigKey("ktv.friendfeed.url.ktv_opus_msg_notify");
        /**
     * 首页关注直播列表卡片是否默认折叠
     */
    public static final ConfigKey homepageFollowsOnlineCardFold = new ConfigKey("ktv.switch.homepage_follows_online_card_fold");
    /**
     * 首页布局优化
     */
    public static final ConfigKey homepageUiStyle = new ConfigKey("ktv.common.homepage_ui_style");

    /**
     * A "ktv.oblerex.switch." key whose last segment names a UI mode rather than an on or off
     * word.
     */
    public static final ConfigKey homepageCreateRoomUiMode = new ConfigKey("ktv.oblerex.switch.homepage_createroom_ui_mode");

    /**
     * Under "ktv.oblerex.homepage.". The field and the string both end in "intervalSecond", which
     * mixes camel case into the underscored segment.
     */
    public static final ConfigKey onlineFriendRefreshIntervalSecond = new ConfigKey("ktv.oblerex.homepage.online_friend_refresh_intervalSecond");

    /**
     * Same "ktv.oblerex.homepage." path and "_intervalSecond" ending as
     * onlineFriendRefreshIntervalSecond. The leading words "recommend_part" tell the two apart.
     */
    public static final ConfigKey recommendPartRefreshIntervalSecond = new ConfigKey("ktv.oblerex.homepage.recommend_part_refresh_intervalSecond");

    /**
     * Under "ktv.listen.mainrec.", a path that no other key declared here uses.
     */
    public static final ConfigKey mainRecKkCardName = new ConfigKey("ktv.listen.mainrec.kkcard_name");

    /**
     * 最近直播超时的时间设置的时间(s)
     */
    public static final ConfigKey videoLiveTimeOutSecond = new ConfigKey("ktv.common.video_live_time_out_second");

    /**
     * 中台页面拼接unicode总开关
     */
    public static final ConfigKey middlePageUnicodeSwitch = new ConfigKey("ktv.common.middle_page_unicode_switch");

    /**
     * This shares the "ktv.oblerex.homepage." path with the refresh interval keys above.
     */
    public static final ConfigKey followListRefreshOptimize = new ConfigKey("ktv.oblerex.homepage.follow_list_refresh_optimize");

    /**
     * 连麦开关
     */
    public static final ConfigKey connectMicSwitch = new ConfigKey("ktv.kparty.switch.connect_mic_switch");

    //////AI合唱
    public static final ConfigKey queryAiChorusRoomUrl = new ConfigKey("ktv.oblerex.url_query_ai_chorus_room");
    /**
     * Like queryAiChorusRoomUrl, its string joins "url" to the last segment with an underscore
     * ("ktv.oblerex.url_..."), so a search for "ktv.oblerex.url." does not find it.
     */
    public static final ConfigKey checkAiSingChorusUrl = new ConfigKey("ktv.oblerex.url_check_ai_sing_chorus");
    /**
     * Declared under the AI chorus heading, yet its string is under "ktv.opus8.url.", together
     * with the favorite and opus count keys.
     */
    public static final ConfigKey playerPraiseListUrl = new ConfigKey("ktv.opus8.url.player_praise_list");

    /**
     * 礼物优化相关
     */
    public static final ConfigKey dressupActivityGiftList = new ConfigKey("ktv.dressup.activity_gift_list");

    /**
     * 日志开关
     */
    public static final ConfigKey flogEnableSwitch = new ConfigKey("ktv.common.switch.flog_enable");

    /**
     * 豆歌入口播放页展示引导弹窗
     */
    public static final ConfigKey dougeEntranceGuideSwitch = new ConfigKey("ktv.common.switch.douge_entrance_guide");

    /**
     * Under "ktv.switchparam.guide.", the only key here with a "guide" segment after
     * "switchparam".
     */
    public static final ConfigKey forceFromMineKgeTitle = new ConfigKey("ktv.switchparam.guide.force_from_mine_kge_title");


    /**
     * 锁屏引导id列表
     */
    public static final ConfigKey lockScreenGuideIds = new ConfigKey("ktv.common.abt.lock_screen_guide_ids");

    /**
     * Under "ktv.listen.mine.", a path shared with navKsongJumpStyle on the next declaration.
     */
    public static final ConfigKey navKsongDefaultSubtitle = new ConfigKey("ktv.listen.mine.nav_ksong_default_subtitle");

    /**
     * Pairs with navKsongDefaultSubtitle under "ktv.listen.mine."; only the last segment differs.
     */
    public static final ConfigKey navKsongJumpStyle = new ConfigKey("ktv.listen.mine.nav_ksong_jump_style");

    /**
     * Under "ktv.url.". Its last segment is "report_offline_msg_click".
     */
    public static final ConfigKey reportOfflineMsgClickUrl = new ConfigKey("ktv.url.report_offline_msg_click");

    /**
     * Under "ktv.url.". Its last segment "homepage_sing_tab_config" holds the homepage word inside
     * the segment, not as a path part as in "ktv.homepage.url.".
     */
    public static final ConfigKey homepageSingTabConfigUrl = new ConfigKey("ktv.url.homepage_sing_tab_config");

    /**
     * Under "ktv.url." beside homepageSingTabConfigUrl. Its last segment is
     * "k_tab_entrance_config".
     */
    public static final ConfigKey kTabEntranceConfigUrl = new ConfigKey("ktv.url.k_tab_entrance_config");
    /**
     * 听歌房TAB ，通道配置接口地址
     */
    public static final ConfigKey songRoomTabQuickEntranceUrl = new ConfigKey("ktv.url.songroom_tab_quick_entrance");

    /**
     * The same string as songRoomTabQuickEntranceUrl plus a trailing upper-case "V2", so the two
     * keys hold different strings.
     */
    public static final ConfigKey songRoomTabQuickEntranceV2Url = new ConfigKey("ktv.url.songroom_tab_quick_entranceV2");
    /**
     * 消息通知最大显示个数
     */
    public static final ConfigKey pushNotifyMaxShowNum = new ConfigKey("ktv.push.notify_max_show_num");

    /**
     * Under "ktv.push." with the other notification keys. It pairs with pushNotifyMaxShowNum above
     * as the interval half.
     */
    public static final ConfigKey pushNotifyShowMinInterval = new ConfigKey("ktv.push.notify_show_min_interval");

    /**
     * Under "ktv.push." with the notify keys. Its last segment "at_notify_switch" ends in the word
     * switch.
     */
    public static final ConfigKey atNotifySwitch = new ConfigKey("ktv.push.at_notify_switch");

    /**
     * Adds "new_" to pushNotifyMaxShowNum's last segment, which makes it a separate key from that
     * one.
     */
    public static final ConfigKey pushNewNotifyMaxShowNum = new ConfigKey("ktv.push.new_notify_max_show_num");
    /**
     * Adds "new_" to pushNotifyShowMinInterval's last segment, in the same way that
     * pushNewNotifyMaxShowNum differs from pushNotifyMaxShowNum.
     */
    public static final ConfigKey pushNewNotifyShowMinInterval = new ConfigKey("ktv.push.new_notify_show_min_interval");

    /**
     * 关注的K歌房列表
     */
    public static final ConfigKey oblerexFollowersRoomListUrl = new ConfigKey("ktv.oblerex.url.get_followers_room_list");

    /**
     * 好友最佳作品
     */
    public static final ConfigKey friendBestOpusUrl = new ConfigKey("ktv.url.get_friend_best_opus");


    /**
     * 福利专辑引导  app专层
     */
    public static final ConfigKey accompanyGuideAppEnable = new ConfigKey("ktv.switchparam.accmpany_guide_app_enable");
    /**
     * app引导安装
     */
    public static final ConfigKey downloadGuideEnable = new ConfigKey("ktv.switchparam.download_guide_enable");
    /**
     * app引导安装 漂浮窗显示 还是 show dialog
     */
    public static final ConfigKey downloadGuideInstalledShow = new ConfigKey("ktv.switchparam.download_guide_installed_show");

    /**
     * 我的歌单
     */
    public static final ConfigKey mySongListUrl = new ConfigKey("ktv.url.opus.get_my_songlist");

    /**
     * 我的动态
     */
    public static final ConfigKey trendsListUrl = new ConfigKey("ktv.url.opus.get_trends_list");
    /**
     * 直播关闭详情页
     */
    public static final ConfigKey oblerexClosedWebUrl = new ConfigKey("ktv.url.oblerex_closed_web_url");

    /**
     * Its last segment "middle_page_strtounicode_switch" differs from middlePageUnicodeSwitch's
     * "middle_page_unicode_switch" by "strto", so these are two separate keys.
     */
    public static final ConfigKey middlePageStrToUnicodeSwitch = new ConfigKey("ktv.common.middle_page_strtounicode_switch");

    /**
     * 第一次打开，是否回滚削山插件
     */
    public static final ConfigKey sndPluginRollbackResetOnFirstLoad = new ConfigKey("ktv.switchparam.snd_plugin.rollback_reset_on_first_load");


    /**
     * Under "ktv.switchparam.". The string itself ends in "max_count".
     */
    public static final ConfigKey adDialogMaxCount = new ConfigKey("ktv.switchparam.ad_dialog_max_count");

    /**
     * 边看边听 K 房间画中画关闭时间间隔（分钟）
     */
    public static final ConfigKey oblerexPendantCloseTimeInterval = new ConfigKey("ktv.oblerex.pendant_close_time_interval");
    /**
     * Same "pendant_close_time_interval" ending as oblerexPendantCloseTimeInterval, but under
     * "ktv.home." instead of "ktv.oblerex.".
     */
    public static final ConfigKey homePendantCloseTimeInterval = new ConfigKey("ktv.home.pendant_close_time_interval");

    /**
     * The "set_" key of a pair under "ktv.url.player.". getPlayerBgMusicUrl on the next line has
     * the same string with "get_" instead.
     */
    public static final ConfigKey setPlayerBgMusicUrl = new ConfigKey("ktv.url.player.set_player_bg_music");
    /**
     * The "get_" half beside setPlayerBgMusicUrl. The path "ktv.url.player." also holds the
     * template and delete keys declared earlier.
     */
    public static final ConfigKey getPlayerBgMusicUrl = new ConfigKey("ktv.url.player.get_player_bg_music");

    /**
     * Under "ktv.visit.url.", a path that no other key declared here uses.
     */
    public static final ConfigKey visitNumUrl = new ConfigKey("ktv.visit.url.get_visit_num");

    /**
     * Under "ktv.recharge.url." with the withdraw keys. It is distinct from firstChargeUrl, whose
     * string is "ktv.homepage.url.first_charge".
     */
    public static final ConfigKey isFirstRechargeUrl = new ConfigKey("ktv.recharge.url.get_is_first_recharge");

    /**
     * 青少年模式红点显示开关
     */
    public static final ConfigKey teenagerModeShowRedpoint = new ConfigKey("ktv.switchparam.teenager_mode_show_redpoint");

    /**
     * IM 违规上报
     */
    public static final ConfigKey chatSendReportUrl = new ConfigKey("ktv.url.chat_send_report");

    /**
     * K 房 list 每次请求的数量
     */
    public static final ConfigKey oblerexListPageSize = new ConfigKey("ktv.homepage.oblerex.list_page_size");

    /**
     * Under "ktv.url.". Its last segment is "open_pf_room".
     */
    public static final ConfigKey openPfRoomUrl = new ConfigKey("ktv.url.open_pf_room");

    /**
     * Under "ktv.url.". As with several other keys, its last segment itself ends in "_url".
     */
    public static final ConfigKey contactUsWebUrl = new ConfigKey("ktv.url.contact_us_web_url");

    /**
     * Under "ktv.gift.url." with sendGiftV3Url; the last segment "send_gift_by_kd" keeps the two
     * apart.
     */
    public static final ConfigKey sendGiftByKdUrl = new ConfigKey("ktv.gift.url.send_gift_by_kd");

    /**
     * Shares its last segment "publish_opus_to_get_vip" with publishOpusToGetVipSwitch on the next
     * line. Only "url" versus "switchparam" after "ktv.ad." differs.
     */
    public static final ConfigKey publishOpusToGetVipUrl = new ConfigKey("ktv.ad.url.publish_opus_to_get_vip");
    /**
     * The "ktv.ad.switchparam." counterpart of publishOpusToGetVipUrl; both strings end in the
     * same segment.
     */
    public static final ConfigKey publishOpusToGetVipSwitch = new ConfigKey("ktv.ad.switchparam.publish_opus_to_get_vip");

    /**
     * This is distinct from oblerexConfigUrl, which reads "room_config".
     */
    public static final ConfigKey oblerexActivityConfigUrl = new ConfigKey("ktv.oblerex.url.get_oblerex_activity_config");

    /**
     * Under "ktv.common.switch.". The last segment repeats "switch" at its end
     * ("oblerex_year_ad_switch").
     */
    public static final ConfigKey oblerexYearAdSwitch = new ConfigKey("ktv.common.switch.oblerex_year_ad_switch");

    /**
     * k房间 活动卡片多久时间不用显示天数，K 房 banner 是按天显示
     */
    public static final ConfigKey cardCountdownConfig = new ConfigKey("ktv.oblerex.switch.card_countdown_config");

    /**
     * Under "ktv.url.". Its last segment is "ktv_center_top_icons_jump", which repeats "ktv"
     * inside it.
     */
    public static final ConfigKey ktvCenterTopIconsJumpUrl = new ConfigKey("ktv.url.ktv_center_top_icons_jump");

    /**
     * Starts with "ktv_singtogether.", using an underscore after "ktv", so a search for the "ktv."
     * prefix does not find it.
     */
    public static final ConfigKey singTogetherOtherSkilledH5 = new ConfigKey("ktv_singtogether.otherskiled_h5");

    /**
     * Shares the "ktv_singtogether." prefix with singTogetherOtherSkilledH5.
     * singTogetherMiniAppMiniSdk below uses "ktv.switchparam.singtogether." instead.
     */
    public static final ConfigKey singTogetherMiniAppConfig = new ConfigKey("ktv_singtogether.miniapp_config");

    /**
     * The first of three "ktv.url." keys whose last segments start with "sing_together_".
     */
    public static final ConfigKey singTogetherInfoUrl = new ConfigKey("ktv.url.sing_together_info");
    /**
     * Its last segment mixes the underscored "sing_together_" with the camel case
     * "getSongProficiencyInfo".
     */
    public static final ConfigKey singTogetherSongProficiencyInfoUrl = new ConfigKey("ktv.url.sing_together_getSongProficiencyInfo");
    /**
     * The third "ktv.url.sing_together_" key. Its last segment ends in "config", and it differs
     * from singTogetherMiniAppConfig, which is under "ktv_singtogether.".
     */
    public static final ConfigKey singTogetherConfigUrl = new ConfigKey("ktv.url.sing_together_config");

    /**
     * 一起唱是否可用
     */
    public static final ConfigKey singTogetherEnable = new ConfigKey("ktv.switchparam.sing_together_enable");

    /**
     * Adds "_minibar" to singTogetherEnable's last segment under "ktv.switchparam.", so the two
     * are separate keys.
     */
    public static final ConfigKey singTogetherEnableMinibar = new ConfigKey("ktv.switchparam.sing_together_enable_minibar");

    /**
     * Under "ktv.switchparam.singtogether.", where "singtogether" is a path segment rather than
     * part of the last segment.
     */
    public static final ConfigKey singTogetherMiniAppMiniSdk = new ConfigKey("ktv.switchparam.singtogether.miniapp_mini_sdk");

    /**
     *挑战赛开关
     */
    public static final ConfigKey challengeSwitch = new ConfigKey("ktv.oblerex.challenge_switch");

    /**
     * Under "ktv.switchparam.". importIntoQuanminUrl below reuses the words "import_into_quanmin"
     * under "ktv.url.".
     */
    public static final ConfigKey importIntoQuanmin = new ConfigKey("ktv.switchparam.import_into_quanmin");
    /**
     * Its string sits directly under "ktv." with no module segment: "ktv.guide_quanmin_abtest".
     */
    public static final ConfigKey guideQuanminAbTest = new ConfigKey("ktv.guide_quanmin_abtest");
    /**
     * Under "ktv.quanmin.", a path that no other key here uses, although several strings contain
     * the word quanmin.
     */
    public static final ConfigKey quanminDownloadDialogAbTest = new ConfigKey("ktv.quanmin.download_dialog_abtest");

    /**
     * Same last segment as importIntoQuanmin but under "ktv.url.", so the two keys differ only in
     * that path part.
     */
    public static final ConfigKey importIntoQuanminUrl = new ConfigKey("ktv.url.import_into_quanmin");

    /**
     * Under "ktv.url.". Its last segment is "get_quanmin_song_info".
     */
    public static final ConfigKey quanmingSongInfoUrl = new ConfigKey("ktv.url.get_quanmin_song_info");

    /**
     * 稿件分发上报
     */
    public static final ConfigKey reportToQuanminUrl = new ConfigKey("ktv.url.report_to_quanmmin");

    /**
     * Under "ktv.switchparam.". Its last segment "import_into_qm_acc" uses "qm" where
     * importIntoQuanmin uses "quanmin".
     */
    public static final ConfigKey importIntoQmAcc = new ConfigKey("ktv.switchparam.import_into_qm_acc");
    /**
     * 是否开启全民并行保存
     */
    public static final ConfigKey qmSaveParallel = new ConfigKey("ktv.switchparam.qm_save_paralle");

    /**
     * Under "ktv.download.", a path shared with downloadSpeedFaqUrl on the next line.
     */
    public static final ConfigKey downloadSpeedConfig = new ConfigKey("ktv.download.speed_config");
    /**
     * Pairs with downloadSpeedConfig under "ktv.download.". Its string has no ".url." segment,
     * though its last segment ends in "_url".
     */
    public static final ConfigKey downloadSpeedFaqUrl = new ConfigKey("ktv.download.speed_faq_url");

    /**
     * Under "ktv.url.dynamic.", with "url" placed before the module word as in the relation and
     * player keys.
     */
    public static final ConfigKey dynamicResApiUrl = new ConfigKey("ktv.url.dynamic.res_api_url");
    /**
     * Under "ktv.aik.otherparam.", the only "otherparam" path declared here.
     */
    public static final ConfigKey aikConfig = new ConfigKey("ktv.aik.otherparam.aik_config");

    /**
     * Under "ktv.switchparam.". Its last segment ends in "_count_switch".
     */
    public static final ConfigKey lbsSearchCountSwitch = new ConfigKey("ktv.switchparam.lbssearch_count_switch");

    /**
     * The string "ktv_aidj_inroom_switch" contains no dot, so it is a single segment, unlike any
     * other key declared here.
     */
    public static final ConfigKey aidjInRoomSwitch = new ConfigKey("ktv_aidj_inroom_switch");

    /**
     * 歌房 - 听页，评分弹窗，是否跳转到唱歌页面上报
     */
    public static final ConfigKey jumpCcRecordSwitch = new ConfigKey("ktv.playpage.jump_ccrecord_switch");

    /**
     * 活动消息查询
     */
    public static final ConfigKey activityMsgQueryUrl = new ConfigKey("ktv.room.url.activity_msg_query");

    /**
     * The first of two keys whose strings start with "ktv.common.vip_enable_"; this one ends in
     * "default_req".
     */
    public static final ConfigKey vipEnableDefaultReq = new ConfigKey("ktv.common.vip_enable_default_req");
    
    /**
     * Shares "ktv.common.vip_enable_" with vipEnableDefaultReq; only the ending "switch" differs.
     */
    public static final ConfigKey vipEnableSwitch = new ConfigKey("ktv.common.vip_enable_switch");

    /**
     * 前置队列开关，支持接口异常的自动兜底
     */
    public static final ConfigKey postFrontQueueSwitch = new ConfigKey("ktv.common.post_front_queue_switch");

    /**
     * Under "ktv.common.". The string names a timeout but, like the field name, gives no unit.
     */
    public static final ConfigKey ktabOtherInterfaceTimeout = new ConfigKey("ktv.common.ktab_other_interface_timeout");

    /**
     * HttpClient 优化开关
     */
    public static final ConfigKey httpClientOptimizeSwitch = new ConfigKey("ktv.common.httpclient_optimize_switch");


    /**主页拉取关注音乐人列表的时间间隔*/
    public static final ConfigKey listFollowUser = new ConfigKey("ktv.home.list_follow_user");
    /**两次拉取关注音乐人的最小请求时间间隔*/
    public static final ConfigKey followUserRequestTimeInterval= new ConfigKey("ktv.home.follow_user_request_time_interval");

    /**
     * Under "ktv.common.". The word "switch" ends the last segment instead of forming a segment of
     * its own.
     */
    public static final ConfigKey homeDataPreloadSwitch = new ConfigKey("ktv.common.home_data_preload_switch");
    //好嗨部落前置数据预拉 参数tab_id
    public static final ConfigKey priribexPreloadTabId = new ConfigKey("ktv.preload.priribex_preload_params_tabid");
    //好嗨部落前置数据预拉 参数nav_id
    public static final ConfigKey priribexPreloadNavId = new ConfigKey("ktv.preload.priribex_preload_params_navid");
    /**ui绘制阈值*/
    public static final ConfigKey uoDrawTimeOut = new ConfigKey("ktv.apm.ui_draw_time_out");

    //K 房主页歌房，展示位置，1：第一tab，2：中间
    public static final ConfigKey songRoomTab = new ConfigKey("ktv.config.song_room_tab");
    //礼物升级多久之后下发送过来的送礼接口
    public static final ConfigKey checkGiftUpgradeDelay = new ConfigKey("ktv.apm.check_gift_upgrade_dela");

    /**歌房tab数据提前拉取开关*/
    public static final ConfigKey songTabPreloadSwitch = new ConfigKey("ktv.common.song_tab_preload_switch");

    /**
     * Under "ktv.home." with the follow user keys above. Its last segment is
     * "new_vip_banner_switch".
     */
    public static final ConfigKey newVipBannerSwitch = new ConfigKey("ktv.home.new_vip_banner_switch");

    /**
     * Under "ktv.config.", a path shared with songRoomTab above. The last segment is
     * "song_entrance_jingang".
     */
    public static final ConfigKey songEntranceJingang = new ConfigKey("ktv.config.song_entrance_jingang");
    /**
     * 进入音塔回调的ktv_login是否需要单开线程
     */
    public static final ConfigKey loginSingleThread = new ConfigKey("ktv.switchparam.ktv_login_single_thread");
    /**
     * 使用md5校验csvc文件
     */
    public static final ConfigKey useMd5CheckSwitch = new ConfigKey("ktv.common.switch.use_md5_check");

    //全民 start
    /**
     * 歌曲详情页面
           */
    public static final ConfigKey qmSongContentUrl = new ConfigKey("ktv.song.url.qm_song_content");


    /**
     * 歌曲详情
     */
    public static final ConfigKey qmSpecifyUrl= new ConfigKey("ktv.song.url.qm_specify");
    /**
     * 获取限制曲目列表
     */
    public static final ConfigKey qmGetSongLimitActUrl= new ConfigKey("ktv.song.url.qm_get_song_limit_act");

    /**
     * Under "ktv.song.url." with the other "qm_" keys. Its last segment is "qm_song_id_convert".
     */
    public static final ConfigKey qmSongIdConvertUrl= new ConfigKey("ktv.song.url.qm_song_id_convert");

    /**
     * Under "ktv.song.url.". Its last segment "qm_info_by_mixid" writes mixid in lower case,
     * although the field name writes MixId.
     */
    public static final ConfigKey qmInfoByMixIdUrl= new ConfigKey("ktv.song.url.qm_info_by_mixid");

    //////////作品 start
    /**
     * 自动增益
     */
    public static final ConfigKey qmAutoGainSwitch = new ConfigKey("ktv.switchparam.qm_auto_gain_switch");

    /**
     * 自动根据时间偏移对齐
     */
    public static final ConfigKey qmAutoAlignSwitch = new ConfigKey("ktv.switchparam.qm_auto_align_switch");


    //////////作品 end

    /**
     * 首页发现页作品
     */
    public static final ConfigKey homepageOpusDisplayOpen = new ConfigKey("ktv.switch.homepage.opus.display_open");
    /**
     * 歌曲实时信息
     */
    public static final ConfigKey qmSongStatusRealtimeUrl= new ConfigKey("ktv.song.url.qm_get_song_status_realtime");
    /**
     * 是否走全民K歌唱歌
     */
    public static final ConfigKey qmEntry= new ConfigKey("ktv.switchparam.qm_entry");
    /**
     * Adds "_gray" to qmEntry's last segment under "ktv.switchparam.", which makes it a key
     * distinct from qmEntry.
     */
    public static final ConfigKey qmEntryGray= new ConfigKey("ktv.switchparam.qm_entry_gray");

    /**
     * Under "ktv.reverb.", a path that no other key declared here uses.
     */
    public static final ConfigKey reverbParamList= new ConfigKey("ktv.reverb.param_list");

    /**
     * Under "ktv.ums.", a path that no other key declared here uses.
     */
    public static final ConfigKey umsLowerCase = new ConfigKey("ktv.ums.lower_case");
    //全民 end

    public static final ConfigKey vipInfoUrl = new ConfigKey("ktv.url.vip_info");

    /**
     * Adds "member_" to vipInfoUrl's "vip_info" under "ktv.url.", so the two strings differ.
     */
    public static final ConfigKey vipMemberInfoUrl = new ConfigKey("ktv.url.vip_member_info");

    /**
     * 边听边录，展示间奏鼓掌时间
     */
    public static final ConfigKey roomShowPreludeTime = new ConfigKey("ktv.record.room.show_prelude_time");
    /**
     * Shares "ktv.record.room." with roomShowPreludeTime above and the two seek keys below. Its
     * last segment is "prelude_advance_record_time".
     */
    public static final ConfigKey roomPreludeAdvanceRecordTime = new ConfigKey("ktv.record.room.prelude_advance_record_time");
    /**
     * Same "_advance_record_time" ending as roomPreludeAdvanceRecordTime, with "seek" in place of
     * "prelude".
     */
    public static final ConfigKey roomSeekAdvanceRecordTime = new ConfigKey("ktv.record.room.seek_advance_record_time");
    /**
     * Shares "seek_advance_record_" with roomSeekAdvanceRecordTime but ends in "ratio", so it is a
     * separate key from the time one.
     */
    public static final ConfigKey roomSeekAdvanceRecordRatio = new ConfigKey("ktv.record.room.seek_advance_record_ratio");


    /**
     * OPPO OnePlus 后台配置耳返
     */
    public static final ConfigKey oppoOneplusEarbackSwitch = new ConfigKey("ktv.switch.oppo_oneplus.earback");

    /**
     * 设置耳返的链接
     */
    public static final ConfigKey earbackGuideUrl = new ConfigKey("ktv.static.url.earback_guide");

    /**
     * Under "ktv.record.switch.", a path shared with the keys that follow. Its last segment is
     * "score_row".
     */
    public static final ConfigKey recordScoreRow = new ConfigKey("ktv.record.switch.score_row");

    /**
     * Under "ktv.record.switch.". Its last segment is "pre_init_earback".
     */
    public static final ConfigKey preInitEarback = new ConfigKey("ktv.record.switch.pre_init_earback");
    /**
     * Under "ktv.record.switch." with the last segment "finish_btn"; openGlesLoad below shares
     * this path.
     */
    public static final ConfigKey recordFinishBtn = new ConfigKey("ktv.record.switch.finish_btn");
    /**
     * 录制页面是否使用GL预加载
     */
    public static final ConfigKey openGlesLoad = new ConfigKey("ktv.record.switch.opengles_load");
    /**
     * Under "ktv.switchparam.", with a last segment that begins "ktv_" and so repeats the prefix
     * inside it.
     */
    public static final ConfigKey saveJumpHome = new ConfigKey("ktv.switchparam.ktv_save_jump_home");

    /**
     * Under "ktv.switchparam.". Its last segment "ktv_player_pos_enable" also repeats "ktv_".
     */
    public static final ConfigKey playerPosEnable = new ConfigKey("ktv.switchparam.ktv_player_pos_enable");
    /**
     * Shares the "ktv.switchparam.ktv_player_" start with playerPosEnable. Its last segment ends
     * in "daily_mode_show".
     */
    public static final ConfigKey playerDailyModeShow = new ConfigKey("ktv.switchparam.ktv_player_daily_mode_show");

    /**
     * Under "ktv.opus.url.", though it sits among "ktv.song.url." list keys.
     * songMainBillboardSongListUrl below shares this path.
     */
    public static final ConfigKey songMainBillboardTypeListUrl= new ConfigKey("ktv.opus.url.song_main_billboard_type_list");
    /**
     * Under "ktv.song.url.". Its last segment is "get_effective_hot_list".
     */
    public static final ConfigKey effectiveHotListUrl= new ConfigKey("ktv.song.url.get_effective_hot_list");

    /**
     * Under "ktv.song.url.". Its last segment ends in "_v3", and the field name carries the same
     * version.
     */
    public static final ConfigKey recommendListV3Url= new ConfigKey("ktv.song.url.get_recommend_list_v3");
    /**
     * Under "ktv.song.url.". qmVipSongRankUrl below has the same last segment with "qm_" in front.
     */
    public static final ConfigKey vipSongRankUrl= new ConfigKey("ktv.song.url.vip_song_rank");
    /**
     * Under "ktv.song.url." with the "_v3" ending. qmSoaringSongListUrl below also has "soaring"
     * in its last segment but no version.
     */
    public static final ConfigKey soaringListV3Url= new ConfigKey("ktv.song.url.get_soaring_list_v3");
    /**
     * The second "ktv.opus.url." key in this run, after songMainBillboardTypeListUrl. Its last
     * segment ends in "song_list" instead of "type_list".
     */
    public static final ConfigKey songMainBillboardSongListUrl= new ConfigKey("ktv.opus.url.song_main_billboard_song_list");
    /**
     * The first of five "ktv.song.url." keys whose last segments begin with "qm_"; this one is
     * "qm_hot_song_list".
     */
    public static final ConfigKey qmHotSongListUrl= new ConfigKey("ktv.song.url.qm_hot_song_list");
    /**
     * A "qm_" key whose last segment is "qm_recommend_song_list", unlike recommendListV3Url's
     * "get_recommend_list_v3".
     */
    public static final ConfigKey qmRecommendSongListUrl= new ConfigKey("ktv.song.url.qm_recommend_song_list");
    /**
     * Its last segment is vipSongRankUrl's "vip_song_rank" with "qm_" in front.
     */
    public static final ConfigKey qmVipSongRankUrl= new ConfigKey("ktv.song.url.qm_vip_song_rank");
    /**
     * "qm_billboard_song_list" sits under "ktv.song.url.", whereas songMainBillboardSongListUrl is
     * under "ktv.opus.url.".
     */
    public static final ConfigKey qmBillboardSongListUrl= new ConfigKey("ktv.song.url.qm_billboard_song_list");
    /**
     * The last of the five "qm_" list keys. Its last segment is "qm_soaring_song_list".
     */
    public static final ConfigKey qmSoaringSongListUrl= new ConfigKey("ktv.song.url.qm_soaring_song_list");
    // 全民引导开关
    public static final ConfigKey qmGuideSwitch= new ConfigKey("ktv.song.url.qm_guide_switch");
    // 全民引导开关
    public static final ConfigKey quanminGuide= new ConfigKey("ktv.switchparam.quanmin_guide");
    
    /**
     * 是否预加载听歌识曲插件开关
     */
    public static final ConfigKey preLoadSvPlugin = new ConfigKey("ktv.switchparam.pre_load_sv_plugin");
    
    /**
     * SVIP挽留弹窗h5地址
     */
    public static final ConfigKey svipDialogH5Url = new ConfigKey("ktv.vip.svip_dailog_h5_url");

    /**
     * 歌曲列表回退栈数量配置
     */
    public static final ConfigKey songListBackSize = new ConfigKey("ktv.song.list_back_size");

    /**
    * 是否开启自动保存开关
    * 0：不开启
    * 1：首次高保
    * 2：进入听页保存
    * */
    public static final ConfigKey autoSaveEnable = new ConfigKey("ktv.record.auto_save_enable");
    /**
     * 是否开启异常时，自动保存
     */
    public static final ConfigKey autoSaveWhenFail = new ConfigKey("ktv.record.auto_save_when_fail");

    /**
     * Whether ktv protocol requests go gzipped (ProtocolClient's useGzip), on unless set off.
     */
    public static final ConfigKey ktvProtocolSyncRequest = new ConfigKey("ktv.switchparam.protocol_sync_request");

    /**
     * 1 (the default) checks that a protocol's callback page is still alive before answering.
     */
    public static final ConfigKey ktvCheckCallbackAlive = new ConfigKey("ktv.switchparam.check_callback_alive");

    /**
     * Whether the ktv home list shows opus cards (read only while the QM check list type is on).
     */
    public static final ConfigKey HOMEPAGE_OPUS_DISPLAY_OPEN = homepageOpusDisplayOpen;

    /**
     * Auto refresh interval of the ktv room list pages in ms (300000 when absent; 0 or less turns
     * auto refresh off).
     */
    public static final ConfigKey oblerexListRefreshInterval = new ConfigKey("ktv.oblerex.list_refresh_interval");

    /** KtvXMainFragment's config flag: on at 1 or more, on when absent. */
    public static final ConfigKey configFlagSwitch = new ConfigKey("ktv.common.switch.config_flag");
}
