/*
 * Keeps a lazily built, process-wide table from config key names to URL strings and answers
 * lookups from it. getUrl calls ensureLoaded, which on first use creates the map under a class
 * lock and fills it through loadDefaults, one putUrl call per entry; later calls read the same
 * static map. Values are stored exactly as written, whether full URLs, paths with or without a
 * leading slash, or page addresses with query strings, and lookups return them unchanged, or an
 * empty string when nothing usable is stored. Each of the four methods first offers its call to
 * SwordProxy when SwordSwitches.switches3 is set, and returns early if the proxy reports the call
 * as supported.
 */
package app.config8;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.util.HashMap;

/**
 * Implementing KtvConfigKeys lets the unqualified key constants in loadDefaults resolve as
 * inherited interface fields; the interest-info key is the only one named through
 * CommonConfigKeys.
 */
public class UrlConfig implements KtvConfigKeys {

    // raw urls
    private static volatile HashMap<String, String> urlMap;

    /**
     * Looks up key.name in the shared map and returns the stored string, or an empty string when
     * the entry is missing or empty, so the map path never returns null. Lookup goes by name only,
     * so two ConfigKey objects with equal names read the same entry. key must be non-null, because
     * key.name is read without a check.
     */
    public static String getUrl(ConfigKey key) {
        // When the switch object exists, the key goes to SwordProxy with a fixed id. A supported
        // result is cast to String and returned directly, so the map is neither loaded nor read on
        // that path.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(key, null, 225099236265497L);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        // This must run before the map read: urlMap stays null until the first ensureLoaded call
        // creates and fills it.
        ensureLoaded();
        String url = urlMap.get(key.name);
        // This covers both a name that was never stored, where get returns null, and a name stored
        // with an empty value. Example: a key never passed to putUrl gives null here, so the
        // method returns an empty string.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return url;
    }


    /**
     * Fills urlMap with the built-in table, one putUrl call per entry. It runs only from
     * ensureLoaded, inside the class lock and after the map exists, because putUrl writes straight
     * into urlMap. The calls run top to bottom, so when a key name appears twice the later value
     * replaces the earlier one in the HashMap.
     */
    private static void loadDefaults() {
        // A supported proxy result returns before any entry is added. The map that ensureLoaded
        // just created then stays empty, and every unproxied getUrl call returns an empty string.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 225116416134685L).isSupported) {
            return;
        }
        // The feature comments in this method only group entries for reading. The HashMap keeps no
        // order or grouping, and only the key name matters for lookup.
        putUrl(kingsPkInviteReplyUrl,"/kings/json/v2/pk_key_node_other_report");

        // 请求bss的认证
        putUrl(bssAuthorization, "http://upload1.example/v2/authorization");
        // Upload endpoints are stored as full URLs with scheme and host. getUrl hands these back
        // unchanged, just as it does relative paths; nothing in this class joins a path to
        // commonBaseUrl.
        putUrl(bssUploadV3, "https://upload1.example/upload");
        putUrl(bssUploadV3New, "https://upload2.example/v3/upload");
        putUrl(bssMultipartInitV2, "https://upload3.example/v3/multipart/initiate");
        putUrl(bssAuthorizationBigV2, "https://tracker.example/v1/upload/auth");

        // 图片上传
        putUrl(imageUploadStreamUrl, "http://images.example/v2/stream_upload");
        putUrl(imageUploadChunkUrl, "http://images.example/v2/stream_upload_chunk");

        // The query string is part of the stored value and comes back together with the page
        // address.
        putUrl(ksongGameListUrl, "http://sing.example/sing7/static/staticPub/mobile/KSongGame/views/list.html?sign=051e5eb1");

        // 其他小图片前缀
        putUrl(singerPreImageUrl, "http://singerpics.example/uploadpic/pass/softhead/");
        // Prefix values keep or omit a trailing slash exactly as written here, and nothing in this
        // class adds or removes one, so this entry and the singer prefix above end differently.
        putUrl(otherPreImageUrl, "http://imgsing.example/v2");

        // Stats
        putUrl(statsStartUrl, "/postClientData.php");
        // The stats entries are .php paths, while most API entries below are JSON paths; the map
        // stores both kinds the same way.
        putUrl(statsEventUrl, "/postEvent.php");
        putUrl(statsActivityUrl, "/postActivityLog.php");

        // api
        putUrl(commonBaseUrl, "http://sing.example/sing7/");

        // commonBaseUrl is an ordinary entry like the rest. This path and the relative ones after
        // it are stored on their own and are not prefixed with it here.
        putUrl(loginUrl, "/json/v2/user/login");
        putUrl(updatePlayerInfoUrl, "/json/v2/user/update_playerinfo");
        putUrl(updateAvatarUrl, "/json/v2/user/update_headimg");
        // This is the only key taken from CommonConfigKeys by qualified name. It still goes into
        // the same map under its name, so it can collide with any other key that has an equal
        // name.
        putUrl(CommonConfigKeys.ktvInterestInfoUrl, "/json/v2/cdn/init_interest_info");
        putUrl(playerAuthInfoUrl, "/json/v2/cdn/liveroom/get_player_auth_info");

        putUrl(opusShareRedirectUrl, "/web/json/v2/opus/shareredirect.do");

        // rank
        putUrl(rankLbsCityListUrl, "/json/v2/cdn/lbs/get_city_list");

        // song
        putUrl(songSpecifyUrl, "/json/v2/cdn/specify.do");
        putUrl(accompanyOptimalMatchingUrl, "/json/v2/cdn/optimal_matching_accompany.do");
        putUrl(songAudioNotFoundReportUrl, "/json/v2/song/audionotfound/report.do");
        putUrl(listenToSingConfigUrl, "/json/v2/cdn/listenguide/listen_2_sing_config.do");


        putUrl(microphoneRedPointNumUrl, "/json/v2/listenguide/get_microphone_red_point_num.do");
        putUrl(totalOpusNumUrl, "/json/v2/cdn/listenguide/get_total_opus_num_v02.do");

        putUrl(playerKtvEntranceUrl, "/json/v3/listenguide/get_guide_config");

        putUrl(html5ActivityLink, "/json/v2/cdn/html5_activity_link");
        putUrl(popularThemeListCdnUrl, "/json/v2/cdn/popular_theme_list");
        putUrl(nearbySingNumCdnUrl, "/json/v2/cdn/nearby_sing_num");

        // This base address ends in a slash and is stored exactly so; getUrl returns it as is.
        putUrl(shortUrl, "http://shortlink.example/app/");

        putUrl(myOpusNumUrl, "/json/v2/cdn/user_get_my_opusNum");
        putUrl(playerRecommendListUrl, "/json/v2/cdn/index/recommend_list");

        // gift
        putUrl(sendGiftV3Url, "gift/json/v2/send_gift_v3");


        // competition
        putUrl(myOpusNumUrl, "/json/v2/cdn/user_get_my_opusNum");
        // myOpusNumUrl on the line above and playerRecommendListUrl here repeat keys from the
        // earlier block with identical values. The second put replaces each entry with an equal
        // string, so the table ends the same.
        putUrl(playerRecommendListUrl, "/json/v2/cdn/index/recommend_list");
        putUrl(competitionTimeUrl, "/json/v2/cdn/competition/get_competition_time");
        putUrl(myCompetitionResultUrl, "/json/v2/competition/get_my_competition_result");
        putUrl(mySelectResultUrl, "/json/v2/competition/get_my_select_result");
        putUrl(startPkRemindUrl, "/json/v2/competition/start_pk_remind{809469425}");
        putUrl(competitionCanvassInfoUrl, "/json/v2/competition/get_canvass_info");
        putUrl(canvassToJudgeUrl, "/json/v2/cdn/competition/canvass_to_judge");
        // Static page addresses share the map with API paths, and nothing in the stored value
        // marks which kind an entry is.
        putUrl(gameRuleClassUrl, "http://sing.example/sing7/static/staticPub/mobile/GameRule/views/class.html");
        putUrl(competitionConfigUrl, "/json/v2/cdn/competition/get_competition_config");

        // These paths start with a service segment rather than the json prefix most entries use.
        // They are still returned verbatim.
        putUrl(fileUploadUrl2, "/audioalignmerge/json/v2/clientlog/fileUpload.do");
        putUrl(uploadPositionUrl, "/audioalignmerge/json/v2/clientlog/uploadPosition.do");

        // rank homepage
        putUrl(rankHomepageInfoUrl, "/json/v2/cdn/homePage_info");
        putUrl(rankInitUrl, "/json/v2/app/homepage/init");
        putUrl(rankBannerListUrl, "/json/v2/cdn/homepage/get_banner_list");
        putUrl(compOpusTop10Url, "/json/v2/cdn/homepage/get_comp_opus_top_10");
        putUrl(nearbyOpusTop4Url, "/json/v2/lbs/homepage/get_nearby_opus_top_4");
        putUrl(cityWealthTop3Url, "/json/v2/cdn/lbs/homepage/get_city_wealth_top_3");
        putUrl(nearbyOpusTop10Url, "/json/v2/lbs/homepage/get_nearby_opus_top_10");
        putUrl(popupAdvertUrl, "/json/v2/cdn/homepage/get_popup_advert");
        putUrl(popupAdvertListUrl, "/json/v2/cdn/homepage/get_popup_advert_list");
        putUrl(homepageSpreadListUrl, "/json/v2/cdn/homepage/get_spread_list");
        putUrl(freeFlowerBySignUrl, "/json/v2/player/get_free_flower_by_sign");

        // apm
        putUrl(apmPageKeyListUrl, "/json/v2/cdn/apm/homepage/get_pagekey_list");

        // index
        putUrl(cityGiftPlayerListTop3Url, "/json/v2/cdn/homepage/get_city_gift_player_list_top3");
        putUrl(tabNumByTabTypeUrl, "/json/v2/homepage/get_tab_num_by_tab_type");
        putUrl(ktvLiveUrl, "/json/v2/homepage/get_ktv_live");
        putUrl(homepageSettingUrl, "/json/v2/cdn/homepage/get_homepage_setting");
        putUrl(homepageSingleMatchSettingUrl, "/json/v2/cdn/homepage/get_singlematch_setting");

        putUrl(cleanFriendRedpointNumUrl, "/json/v2/cdn/homepage/clean_friend_redpoint_num");
        putUrl(friendRedpointNumUrl, "/json/v2/cdn/homepage/get_friend_redpoint_num");

        putUrl(homepageBannerListV02Url, "/json/v2/cdn/homepage/get_banner_list_v02");
        putUrl(kNumUrl, "/json/v2/cdn/homepage/get_k_num");
        putUrl(hotOpusUrl, "/json/v2/cdn/homepage/get_hot_opus");
        putUrl(playerSignTask,"/json/v2/player/sign_task");

        //smr
        putUrl(smrReport,"/json/v2/socialmediarelation/report");
        // 歌匠提现
        putUrl(withdrawQuotaUrl, "/json/v2/withdraw/quota");
        putUrl(withdrawTaskListUrl, "/json/v2/cdn/withdraw/task_list");
        putUrl(withdrawTaskRecordListUrl, "/json/v2/withdraw/get_task_record_list");
        putUrl(withdrawReportTaskUrl, "/json/v2/withdraw/report_task");

        // These three keys map to successive versions of one endpoint path that differ only in the
        // last segment. Each key stays independent, so changing one entry leaves the others alone.
        putUrl(friendGiftListUrl, "/friendfeed/json/v2/event/module/friend_event_list/V05");
        putUrl(playerEventListUrl, "/friendfeed/json/v2/event/module/friend_event_list/V06");
        putUrl(friendEventListUrl, "/friendfeed/json/v2/event/module/friend_event_list/V07");

        // opus

        putUrl(opusCommentListUrl,"/json/v2/cdn/opus/comment_list/v03");

        putUrl(commentPraiseAddUrl, "/json/v2/commentpraise/addpraise");

        putUrl(playerIpShowUrl, "/json/v3/user/get_player_ip_show");

        // These entries are full https URLs among mostly relative paths, so a lookup returns
        // scheme and host with them.
        putUrl(soundSongFileAddressUrl, "https://securesing.example/sing7/opus/json/v3/qm/soundSongFile/urlAddress");
        putUrl(soundOpusFileReportUrl, "https://securesing.example/sing7/opus/json/v3/qm/soundOpusFile/report");
        putUrl(soundOpusFileFinishUrl, "https://securesing.example/sing7/opus/json/v3/qm/soundOpusFile/finish/report");

        // search
        putUrl(accSongSearchUrl,"http://search.example/accsong_search_v2");

        // competition judge
        putUrl(postListPlayerJudgePrivilegeUrl, "/json/v2/competition/list_player_judge_privilege");
        putUrl(postListPlayerJudgeMissionUrl, "/json/v2/competition/list_player_judge_mission");

        putUrl(cmtRuleUrl,"http://sing.example/sing7/static/staticPub/mobile/cmtRule/views/cmt_rank.html");
        putUrl(myClueCardUrl, "/json/v2/competition/get_my_clue_card");
        putUrl(maskedSingerListUrl, "/json/v2/cdn/competition/get_masked_singer_list");
        putUrl(demandClueCardUrl, "/json/v2/competition/demand_clue_card");
        putUrl(sendClueCardUrl, "/json/v2/competition/send_clue_card");
        putUrl(showOffClueCardUrl, "/json/v2/competition/show_off_clue_card");
        putUrl(receiveClueCardUrl, "/json/v2/competition/receive_clue_card");
        putUrl(maskSingerUrl, "http://sing.example/sing7/static/staticPub/mobile/mask-singer/views/index.html");
        putUrl(shareMaskClueMessageUrl, "/json/v2/share_mask_clue_message");
        putUrl(judgeRankUrl, "/json/v2/cdn/competition/get_judge_rank");
        putUrl(judgeHallOfFameUrl, "/json/v2/cdn/competition/get_judge_Hall_of_Fame");
        putUrl(judgeHallOfFame3Url, "/json/v2/cdn/competition/get_3_judge_Hall_of_Fame");
        putUrl(videoFileUrl, "/web/json/v2/cdn/common/video_file_url.do");
        putUrl(maskSingerRuleUrl, "http://sing.example/sing7/static/staticPub/mobile/mask-singer/views/rule.html");

        putUrl(singleMatchActivityConfigUrl, "/json/v2/cdn/singleMatch/activity_config_info");
        putUrl(singleMatchActivityPhraseUrl, "/json/v2/cdn/singleMatch/get_activity_phrase");
        putUrl(singleMatchActivityInfoUrl, "/json/v2/singleMatch/get_activity_info");
        putUrl(singleMatchActivityInfoOrgHomeUrl, "/json/v2/cdn/singleMatch/get_activity_info_orghome");
        putUrl(singleMatchOrgZipByActUrl, "/json/v2/cdn/singleMatch/get_organization_zip_by_act");
        putUrl(singleMatchCheckParticipantUrl, "/json/v2/singleMatch/check_participant_info");
        putUrl(singleMatchAddPlayerOrgUrl, "/json/v2/singleMatch/add_player_org");
        putUrl(singleMatchAddParticipantUrl, "/json/v2/singleMatch/add_participant_info");
        putUrl(singleMatchMyCompetitionHeadUrl, "/json/v2/singleMatch/my_competition_head");
        putUrl(singleMatchMyCompetitionPageUrl, "/json/v2/singleMatch/my_competition_page");
        putUrl(singleMatchOrgNewestUrl, "/json/v2/cdn/singleMatch/organization_newest");
        putUrl(singleMatchGroupListUrl, "/json/v2/cdn/singleMatch/get_group_list");
        putUrl(singleMatchOrgParticipantNumRankUrl, "/json/v2/cdn/singleMatch/organization_participant_num_rank");
        putUrl(singleMatchOrgParticipantRankUrl, "/json/v2/cdn/singleMatch/organization_participant_rank");
        putUrl(singleMatchOrgFinalistUrl, "/json/v2/cdn/singleMatch/organization_finalist");
        putUrl(singleMatchToJudgeUrl, "/json/v2/singleMatch/to_judge");
        putUrl(singleMatchJudgeVoteUrl, "/json/v2/singleMatch/judge_vote");
        putUrl(singleMatchMyVoteRecordUrl, "/json/v2/singleMatch/my_vote_record");
        putUrl(singleMatchCanvassInfoUrl, "/json/v2/singleMatch/get_canvass_info");
        putUrl(competitionMainpageMyInfoUrl, "/json/v2/competition/get_competition_mainpage_myinfo");
        putUrl(competitionMainpageUrl, "/json/v2/cdn/competition/get_competition_mainpage");
        putUrl(competitionMainpageBannerListUrl, "/json/v2/cdn/competition/get_mainpage_banner_list");
        putUrl(singleMatchGroupRankUrl, "/json/v2/cdn/singleMatch/get_group_rank");
        putUrl(singleMatchSendFailOpusPlayUrl, "/json/v2/singleMatch/send/fail_opus_play");


        // friend event
        putUrl(playerEventListV01Url, "/friendfeed/json/v2/event/module/player_event_list/V01");
        putUrl(ktvEmojiUrl, "/json/v2/cdn/get_ktv_emoji");

        putUrl(friendNearbyInfoV02Url, "/friendfeed/json/v2/friendfeed/module/get_nearby_info_v02");
        putUrl(deleteCommentUrl, "/json/v2/opus/del_comment");
        putUrl(addCommentV2Url, "/json/v2/opus/add_comment/v2");
        putUrl(setTopTangFeedUrl, "/json/v2/lbs/module/set_top_tang_feed");

        putUrl(friendCommentListV02Url, "/json/v2/event/friend_comment_list/V02");
        putUrl(friendCommentListV03Url, "/friendfeed/json/v3/event/module/friend_comment_list/V03");
        putUrl(friendGiftListV02Url, "/json/v2/event/friend_gift_list/V02");

        putUrl(friendHobbyPlayerUrl, "/json/v2/friend/get_hobby_player");

        putUrl(neighborLbsEventListV02Url, "/json/v2/cdn/lbs/module/get_lbs_event_list_v02");
        putUrl(opusPrivateInfoUrl, "/json/v2/opus/get_privateinfo");

        putUrl(deleteFavoriteUrl, "/json/v2/opus/del_favorite");
        putUrl(addFavoriteUrl, "/json/v2/opus/add_favorite");
        putUrl(openPrivateConvertUrl, "/json/v2/opus/open_private_convert");

        // ads
        putUrl(adsSubmitOpusUrl, "/json/v2/ads/submit_opus");
        putUrl(adsMyStatusV2Url, "/json/v2/ads/my_status_v2");
        putUrl(adsCommentOpusListUrl, "/json/v2/ads/comment_opus_list");

        // opus
        putUrl(deleteOpusV2Url, "/json/v2/opus/del_opus");
        putUrl(deleteForwardUrl, "/json/v2/opus/del_forward");
        putUrl(deleteFeedUrl, "/friendfeed/json/v2/event/module/del_player_feed");
        putUrl(deleteTalkFeedUrl, "/json/v2/opus/del_talk_feed");
        putUrl(tangDelOpusPromptUrl, "/json/v2/lbs/module/get_tang_del_opus_prompt");
        putUrl(setEssenceTangFeedUrl, "/json/v2/lbs/module/set_essence_tang_feed");

        // praise
        putUrl(praiseDeleteUrl, "/json/v2/opus/praise/del");
        putUrl(praiseV2Url, "/json/v2/opus/praise/v2");

        // report
        putUrl(distReportUrl, "http://sing.example/sing7/vue/dist/report/index.html");

        //newFriendEvent
        putUrl(friendEventListV08Url, "/friendfeed/json/v2/event/module/friend_event_list/V08");
        //new recommend list only friend feed
        putUrl(listOnlyFriendUrl, "/friendfeed/json/v2/event/module/event_list_only_friend");

        putUrl(homepageBannerListV03Url, "/json/v2/cdn/homepage/get_banner_list_v03");
        putUrl(myOpusNumV8Url, "/json/v2/user/get_my_opus_num");

        // video
        putUrl(videoReportUrl, "/json/v2/video/report_video");
        putUrl(deleteVideoUrl, "/json/v2/video/del_video");
        putUrl(videoPraiseStatusUrl, "/json/v2/video/praiseStatus");
        putUrl(videoPraiseUrl, "/json/v2/video/praise");
        putUrl(videoPraiseDeleteUrl, "/json/v2/video/praise/del");


        // More versions of the friend event list are kept under their own keys, next to the older
        // versions registered above.
        putUrl(friendEventListV11Url, "/friendfeed/json/v2/event/module/friend_event_list/V11");
        putUrl(friendEventListV12Url, "/friendfeed/json/v2/event/module/friend_event_list/V12");
        putUrl(listOnlyFriendV2Url, "/friendfeed/json/v2/event/module/event_list_only_friend_V2");
        putUrl(friendEventHotListV04Url, "/friendfeed/json/v2/cdn/event/module/friend_event_hot_list_v04");
        putUrl(playerEventListV02Url, "/friendfeed/json/v2/event/module/player_event_list/V02");

        putUrl(videoGetUrl, "/web/json/v2/cdn/common/get_video_url");
        putUrl(deleteVideoCommentUrl, "/json/v2/video/del_comment");
        putUrl(videoRecordListenUrl, "/json/v2/video/recordListen");
        putUrl(videoStatusUrl, "/json/v2/video/status");
        putUrl(oblerexStatusUrl, "/json/v2/oblerex/module/get_oblerex_status");
        putUrl(firstChargeUrl, "/singlematch/json/v3/active/first_charge/popup_test");

        putUrl(mainEnterListV4Url, "/json/v3/cdn/homepage/get_main_enter_list/v04");
        putUrl(friendNearbyInfoV04Url, "/friendfeed/json/v2/friendfeed/module/get_nearby_info_v04");
        putUrl(homepageEncodingStatusUrl, "/json/v2/cdn/homepage/get_encoding_status");
        putUrl(friendHobbyPlayerV2Url, "/json/v2/friend/get_hobby_player_v02");
        putUrl(guessLikePopupUrl,"/json/v2/homepage/guess_like_popup");
        // This value has no leading slash, unlike most paths here. getUrl returns it that way,
        // because nothing in this class adds or strips a slash.
        putUrl(kugouHashIntoPnwUrl,"accompany/json/v2/cdn/kugouhashintopnw.do");
        putUrl(focusLiveRedpointUrl,"/json/v2/liveroom/get_focus_live_redpoint");
        putUrl(oblerexMyFocus,"/json/v2/friendfeed/oblerex/myfocus");
        // These two friend feed paths also lack a leading slash and are returned as stored.
        putUrl(friendEventListForListenUrl,"friendfeed/json/v2/event/module/friend_event_list_for_listen");
        putUrl(forSongFriendsSingUrl,"friendfeed/json/v3/event/module/friend_event_list/V14");
        putUrl(myLastFeedInfoUrl, "/json/v2/user/get_my_last_feed_info");
        putUrl(listenBarConfigUrl, "/json/v2/cdn/listenguide/listen_bar_config");
        putUrl(forceInstallConfigUrl, "/json/v3/listenguide/force_install_config");
        putUrl(listenRecommendPopUrl, "/json/v3/listen/recommend_pop");
        putUrl(albumAudio, "/json/v2/cdn/album_audio/audio.do");
        putUrl(opusListForCommentUrl, "/json/v2/opus/get_opuslist_for_comment");
        putUrl(playerLevelListUrl, "/kings/json/v2/get_player_level_list");
        putUrl(leadFollowPlayerSpaceLeadOpusListUrl, "/opus/json/v2/cdn/lead_follow_playerspace_lead_opus_list");
        putUrl(videoUpgradeUrl, "/json/v2/video/upgrade");
        putUrl(songLimitActUrl, "/json/v2/cdn/songsafe/get_song_limit_act.do");
        putUrl(kingsFirstHonorUrl, "/kings/json/v2/get_kings_first_honor");
        putUrl(playerLevelForOblerexUrl, "/kingsbounty/json/v3/get_player_level_config_list_4_oblerex");

        putUrl(playerLevelConfigUrl, "/gift/json/v2/cdn/get_player_level_config");
        putUrl(giftPlayerLevelInfoUrl, "/gift/json/v2/gift_player_level_info");
        putUrl(playerLevelResourceConfigUrl, "/gift/json/v2/cdn/get_player_level_resource_config");
        putUrl(teachingVideoUrl, "/json/v2/video/get_teaching_video_url");


        putUrl(oblerexMakeFriendsUrl,"/ccktv/v1/ktv_room/room/make_friends");
        putUrl(oblerexRoomListUrl,"/ccktv/v1/ktv_room/room/hall");
        putUrl(oblerexTagUrl,"/ccktv/v1/ktv_room/room/tag_room");
        putUrl(dougeRoomListUrl,"/ccktv/v3/ktv_room/room/pk_room_list");
        putUrl(oblerexRecommendCardRoomListUrl,"/ccktv/v2/ktv_room/room/get_room_list");
        putUrl(oblerexRoomDetailsUrl,"/ccktv/v3/ktv_room/room/get_room_detail");
        putUrl(oblerexConfigUrl,"/ccktv/v1/ktv_room/room/room_config");
        putUrl(oblerexBannerListUrl,"/ccktv/v1/ktv_room/banner/list");
        putUrl(oblerexQuicklyJoinUrl,"/ccktv/v1/ktv_room/room/get_quickly_join_room");
        putUrl(oblerexRoomStatusUrl,"/ccktv/v1/ktv_room/room/room_status");
        putUrl(oblerexTicketUrl,"/ccktv/v1/ktv_room/ticket/get_ticket");
        putUrl(oblerexTicketGotAmount,"/ccktv/v1/ktv_room/ticket/got_amount");
        // This is another path without a leading slash, stored verbatim like the rest.
        putUrl(oblerexRecommendIconListUrl,"json/v3/get_oblerex_new_friends_list");
        putUrl(kTabPlayingFriendListUrl,"/json/v3/get_playing_user_friend_list");
        putUrl(socialRlReportUrl,"/kings/json/v2/socialrlreport");
        putUrl(pagingDuetMatchSongListUrl,"/song/json/v2/paging_duet_match_song_list.do");
        putUrl(pagingDuetMatchSongListV3Url,"/song/json/v3/paging_duet_match_song_list_v2.do");
        putUrl(kingsFriendsListUrl,"/kings/json/v2/friends_list");
        putUrl(praiseFriendUrl,"/kings/json/v2/praise_friend");
        putUrl(guestPagingDuetMatchSongListV3V2Url,"/song/json/v3/guest_paging_duet_match_song_list_v2.do");
        putUrl(guestPagingDuetMatchSongListUrl,"/song/json/v3/guest_paging_duet_match_song_list.do");
        putUrl(leadFollowRecomLeadOpusListUrl,"/opus/json/v2/lead_follow_recom_lead_opus_list");
        putUrl(leadFollowRecomSongListUrl,"/json/v2/lead_follow_recom_song_list.do");
        putUrl(leadFollowKrcSegmentUrl,"/json/v2/cdn/lead_follow_krcsegment.do");
        putUrl(leadFollowReportUsedSongUrl,"/json/v2/lead_follow_report_used_song.do");
        putUrl(leadFollowPlayerSpaceOpusListUrl,"/json/v2/lead_follow_playerspace_opus_list");
        putUrl(leadFollowHeadImgListUrl,"/opus/json/v2/cdn/lead_follow_lead_opus_follow_headimg_list");
        putUrl(leadFollowOpusFollowListUrl,"/opus/json/v2/cdn/lead_follow_lead_opus_follow_list");
        // This path begins with its own sing7 segment. It is stored as written, so no prefixing or
        // normalising happens here.
        putUrl(krcTokenByKrcIdUrl,"/sing7/song/json/v2/cdn/get_krc_token_by_krc_id.do");
        putUrl(songStatusRealtimeV3NewUrl,"/json/v3/get_song_status_realtime_v3.do");
        putUrl(singerEnterListUrl,"/json/v2/cdn/mysing/get_singer_enter_list");
        putUrl(playOffset,"/json/v2/cdn/play/offset");
        putUrl(opusStatusV2Url,"/json/v2/opus/getOpusStatus");
        putUrl(staticDownloadV2,"http://sing.example/sing7/static/staticPub/mobile/download/views/v2.html");


        putUrl(qmSpecifyUrl,"/json/v3/cdn/qm/specify.do");
        putUrl(qmSongContentUrl,"/json/v3/cdn/qm/songContent.do");
        putUrl(qmGetSongLimitActUrl,"/json/v3/cdn/qm/songsafe/get_song_limit_act.do");
        putUrl(qmSongIdConvertUrl,"/json/v3/cdn/qm/songconvert.do");
        putUrl(qmSongStatusRealtimeUrl,"/json/v3/qm/get_song_status_realtime_v3.do");
        putUrl(reverbParamList,"/json/v3/cdn/qm/song/getSongEffect.do");
        putUrl(qmInfoByMixIdUrl,"/json/v3/get_song_qm_info.do");

        // vip
        putUrl(vipInfoUrl, "/fxsing/vip/user/info");
        putUrl(vipMemberInfoUrl, "/fxsing/vip/member/info");

        putUrl(opusListV2Url, "/json/v2/cdn/opus/get_opuslist/v02");
        putUrl(myOpusListV2Url, "/json/v2/opus/get_my_opuslist/v02");
        putUrl(favoriteListUrl, "/json/v2/opus/get_favorite_list");
        putUrl(favoriteListV3Url, "/json/v3/opus/get_favorite_list");
        putUrl(searchRecommendOpusUrl, "/json/v2/cdn/opus/search_recommend_opus");
        putUrl(squareRecommendOpusUrl, "/friendfeed/json/v3/get_square_recommend_opus");
        putUrl(larkFeedbackUrl, "/json/v2/lark/feedback");
        // The query parameter is kept as part of this full URL.
        putUrl(dougeEntranceUrl, "https://singsvc.example/sing7/static/staticPub/mobile/download/douge/v2.html?qdid=18");
        putUrl(sweeteRlUserInfoCheckUrl, "/sweeterelation/json/v3/sweete_rl_user_info_check");
        putUrl(relationConfigListUrl, "/sweeterelation/json/v3/sweete_rl_tag_config_list");
        putUrl(transferConfigListUrl, "/ccktv/v3/ktv_room/room/get_download_url");

        putUrl(larkFollowPlayerUrl, "/lark/json/v2/follow_player");
        putUrl(oblerexFriendsListUrl, "/homepage/json/v3/get_oblerex_friends_list");
        putUrl(friendEventListV13Url, "/friendfeed/json/v3/event/module/friend_event_list/V13");
        putUrl(friendEventCardListUrl, "/friendfeed/json/v3/event/module/friend_event_card");
        putUrl(dailySingerElePeopleNumUrl, "kingsbounty/json/v3/daily_singer_ele_people_num");
        putUrl(flowersListenFollowPlayerUrl, "/flowers/json/v3/listen_follow_player_send_flowers");

        putUrl(xrecOblerexSongInfoUrl, "/ccktv/v3/ktv_room/room/song/status_info");
        putUrl(batchGetRemarksUrl, "/player/json/v3/batch_get_remarks");
        putUrl(checkTingAndChangPlayerInfosUrl, "/player/json/v3/user_find_check_playerinfo");
        putUrl(recommendOblerexExposureReportUrl, "/oblerex/json/v3/rpt_exposure");
        putUrl(recommendOblerexExposureReportGuestUrl, "/oblerex/json/v3/rpt_exposure_guest");

        putUrl(oblerexEnterReportUrl, "/oblerex/json/v3/join_exposure");
        putUrl(oblerexEnterReportGuestUrl, "/oblerex/json/v3/join_exposure_guest");

        putUrl(playerBgMusicTemplateUrl, "/player/json/v3/get_player_bg_music_template");

        putUrl(deletePlayerBgMusicUrl, "/player/json/v3/del_player_bg_music");

        // These full share-page URLs carry a versioned path segment inside the stored string.
        // Changing that segment means changing this literal.
        putUrl(accShareRedirectUrl, "https://promo.example/share/v-efc8990d/index.html");
        putUrl(accThemeShareRedirectUrl, "https://pages.example/share/v-33ba3e85/index.html");

        putUrl(squareTabTypeListUrl,"/friendfeed/json/v3/cdn/get_square_tags");
        putUrl(praiseMsgNotifyUrl,"/friendfeed/json/v3/praise_msg_notify");
        putUrl(ktvOpusMsgNotifyUrl,"/friendfeed/json/v3/popup_msg_notify");
        putUrl(queryAiChorusRoomUrl,"/ccktv/v3/ktv_room/room/ai/random_room");

        putUrl(checkAiSingChorusUrl,"/ccktv/v3/ktv_room/room/ai/base");

        putUrl(playerPraiseListUrl,"/json/v3/opus/player_praise_list");

        putUrl(reportOfflineMsgClickUrl,"/rank/json/v3/offline_msg_report");

        putUrl(homepageSingTabConfigUrl, "/homepage/json/v3/cdn/tab/sing_tab_config");
        putUrl(oblerexFollowersRoomListUrl, "/ccktv/v3/ktv_room/room/get_followers_room");
        putUrl(kTabEntranceConfigUrl, "/json/v3/cdn/tab/get_sing_quick_entrance_config");

        putUrl(songRoomTabQuickEntranceUrl, "/json/v3/oblerex_tab/quick_entrance");
        putUrl(songRoomTabQuickEntranceV2Url, "/json/v3/tab/get_quick_entrance_config");
        putUrl(friendBestOpusUrl, "/json/v3/cdn/get_friend_best_opus");

        putUrl(mySongListUrl, "/json/v3/opus/get_my_songlist");
        putUrl(trendsListUrl, "/json/v3/opus/get_trends_list");

        putUrl(friendNearbyRecommendListUrl, "/friendfeed/json/v3/nearby_recommend_list");
        putUrl(oblerexClosedWebUrl, "https://promo.example/settlement/v-c2190437/index.html");
        putUrl(dressupActivityGiftList, "/oblerex/json/v3/activity_gift_list");

        // This is a full URL on a host that differs from the other API entries, so it is returned
        // with scheme and host.
        putUrl(dynamicResApiUrl, "https://platform.example/platform_business_service/static_config/queryConfig");

        putUrl(setPlayerBgMusicUrl, "/player/json/v3/set_player_bg_music");

        putUrl(getPlayerBgMusicUrl, "/player/json/v3/get_player_bg_music");

        // Like several entries near the end, this path includes its own sing7 segment and is
        // stored unchanged.
        putUrl(visitNumUrl,"/sing7/json/v2/cdn/home_page/get_visit_num");
        putUrl(isFirstRechargeUrl, "/json/v2/isFirstRecharge");
        putUrl(chatSendReportUrl, "/homepage/json/v3/active/chat_report");

        putUrl(openPfRoomUrl, "/ccktv/v3/ktv_room/room/open_pf_room");
        putUrl(contactUsWebUrl, "https://mlive.example/xterm/fx/kefu-check/views/index.html?fromApp=ktv");

        putUrl(sendGiftByKdUrl, "gift/json/v3/send_gift_by_kd");

        putUrl(publishOpusToGetVipUrl,"/singlematch/json/v3/get_user_opus_feature");

        putUrl(oblerexActivityConfigUrl,"/oblerex/json/v3/ktv_room/get_oblerex_activity_config");

        putUrl(ktvCenterTopIconsJumpUrl, "/homepage/json/v3/oblerex/chance_rec_room");

        putUrl(singTogetherInfoUrl, "/fxsing/yqc/alongInfo/getUserAlongInfo");
        putUrl(singTogetherConfigUrl, "/fxsing/yqc/alongInfo/getAlongInfoEntranceConfig");
        // The call spans two lines, but it stores one value; the line break falls only between the
        // arguments.
        putUrl(singTogetherSongProficiencyInfoUrl,
                "/fxsing/yqc/proficiency/getSongProficiencyInfo");

        putUrl(activityMsgQueryUrl, "/fxsing/activity/business/msg/query");

        // The full and half task-center entries share a page path and differ only in their query
        // parameters, so each layout has its own key.
        putUrl(oblerexTaskCenterUrl, "https://mlive.example/cterm/ktv_task_center/m/views/index.html?type=full&view_screen=almost&full=1&isHideTitleBar=1&isKgWebview=1");
        putUrl( oblerexTaskCenterHalfUrl , "https://mlive.example/cterm/ktv_task_center/m/views/index.html?type=half&width=100&height=90&gravity=bottom");

        // There is no leading slash on this path, and it is returned as written.
        putUrl(downloadDetailInfoUrl, "sing7/listenguide/json/v3/get_qm_download_info");

        putUrl(listFollowUser, "/sing7/homepage/json/v3/room/list_follow_user");

        putUrl(earbackGuideUrl,"https://mlive.example/ether/fea52a947776.html");
        putUrl(songMainBillboardTypeListUrl,"/json/v2/cdn/mysing/billboard_type_list.do");
        putUrl(effectiveHotListUrl,"/json/v2/cdn/song/get_effective_hot_song_list.do");
        putUrl(soaringListV3Url,"/json/v3/cdn/get_soaring_song_list.do");
        putUrl(recommendListV3Url,"/json/v3/song/get_recommend_song_list/v3.do");
        putUrl(songMainBillboardSongListUrl,"/json/v2/mysing/billboard_song_list.do");
        putUrl(vipSongRankUrl,"/json/v3/cdn/song/vipSongRank.do");
        // Among the song-list entries, some values are full https URLs and others are relative
        // paths, so related keys return strings of different forms.
        putUrl(qmHotSongListUrl,"https://songs.example/sing7/song/json/v3/cdn/song/qm/get_effective_hot_song_list.do");
        putUrl(qmVipSongRankUrl,"/json/v3/cdn/qm/song/vipSongRank.do");
        putUrl(qmRecommendSongListUrl,"https://songs.example/sing7/song/json/v3/qm/get_recommend_song_list.do");
        putUrl(qmBillboardSongListUrl,"https://songs.example/sing7/song/json/v3/cdn/mysing/qm/billboard_song_list.do");
        putUrl(qmSoaringSongListUrl,"https://songs.example/sing7/song/json/v3/cdn/qm/get_soaring_song_list.do");
        // This is the last entry put. After it returns, the map holds every distinct non-empty key
        // name listed above.
        putUrl(qmGuideSwitch, "/sing7/listenguide/json/v3/guideQmSwitch");
    }

    /**
     * Creates and fills urlMap once, using double-checked locking on the class object. The outer
     * null check lets later calls skip the lock, while the inner check inside synchronized stops
     * two threads that both saw null from each building a map. The volatile modifier on urlMap
     * makes the assigned reference visible to other threads.
     */
    private static void ensureLoaded() {
        // If the proxy handles this call, this method neither creates nor fills the map.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 225107826200091L).isSupported) {
            return;
        }
        if (urlMap == null) {
            synchronized (UrlConfig.class) {
                if (urlMap == null) {
                    // The map is assigned before loadDefaults runs because putUrl writes into
                    // urlMap directly. If loadDefaults ran first, its first putUrl call would
                    // dereference a null field.
                    urlMap = new HashMap<String, String>();
                    loadDefaults();
                }
            }
        }
    }

    /**
     * Adds one entry keyed by key.name. A key whose name is null or empty is skipped without
     * notice, and getUrl with such a key returns an empty string. The value is not checked: an
     * empty or null value is stored, and getUrl later turns it into an empty string. key itself
     * must be non-null.
     */
    private static void putUrl(ConfigKey key, String value) {
        // The proxy receives both the key and the value. A supported result means the entry is not
        // stored.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(key, value, null, 225112121167388L).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null and an empty string alike, so either name skips the put.
        // For a name already present, HashMap.put replaces the previous value.
        if (!TextUtils.isEmpty(key.name)) {
            urlMap.put(key.name, value);
        }
    }

}
