/*
 * Gathers, for a list of message entities, the per-tag setting status and the friend records
 * needed to show them in the message center. buildMsgListInfo filters tags through MsgFilter and
 * collects the accepted tags, plus the other party's user id for chat tags. It then looks up both
 * in batches of 200: tags via getTagStatusMap and fillTagStatus against MsgSettingDao, ids via
 * getFriendMap against FriendDbHelper. The result pairs a tag-to-status map with a
 * user-id-to-friend map; either side is null when nothing qualified for it, and the whole result
 * is null for empty input or on any exception.
 */
package com.zaltatro.common.msgcenter.utils;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import chatstyle.ChatStyleHelper;
import app.friends.FriendDbHelper;
import app.chat.db.MsgSettingDao;
import app.user.CommonEnvManager;

import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.msgcenter.commonui.MsgChatDependInfo;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSettingEntity;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgListBuilder {
    public static Pair<HashMap<String,Integer>,HashMap<Long,FriendEntity>> buildMsgListInfo(List<Pair<MsgEntity, Integer>> pair){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pair,null,521988850417206L);
            if (proxyResult.isSupported){
                return (Pair<HashMap<String,Integer>,HashMap<Long,FriendEntity>>)proxyResult.result;
            }
        }
        // A null or empty list returns null rather than a pair of empty maps.
        if (ListUtil.isEmpty(pair)){
            return null;
        }
        try {
            List<String> msgTag = new ArrayList<>(0);
            List<Long> friendIdList = new ArrayList<>();
            Pair<HashMap<String,Integer>,HashMap<Long,FriendEntity>> finalPair;
            long myid = CommonEnvManager.getUserId();
            for (Pair<MsgEntity, Integer> cur : pair) {
                if (cur == null || cur.first == null) {
                    continue;
                }
                MsgEntity entity = cur.first;
                String tag = entity.tag;
                // Tags that are null, fail MsgFilter.isMsgTagLeagal, or count as filtered old
                // messages are skipped before any lookup.
                if (tag == null || !MsgFilter.isMsgTagLeagal(tag) || MsgFilter.isFilterOldMsg(tag)) {
                    continue;
                }
                // A tag not shown in the message center is still kept when isFxChatTag accepts it.
                if (!MsgFilter.isShowInMsgCenterLeagal(tag) && !isFxChatTag(tag)) {
                    continue;
                }
                msgTag.add(tag);
                if (tag.startsWith("chat:") || tag.startsWith("fxchat:")) {
                    long targetId = cur.first.uid;
                    // When the entity's uid is the current user or 0, the partner id is parsed
                    // from the tag by MsgChatDependInfo.parseChatId.
                    if (targetId == myid || targetId == 0) {
                        targetId = MsgChatDependInfo.parseChatId(tag);
                    }
                    friendIdList.add(targetId);
                }
            }
            HashMap<String,Integer> tagStatusList = getTagStatusMap(msgTag);
            // Query type 0 is passed unchanged to FriendDbHelper.queryByIds.
            HashMap<Long, FriendEntity> friendList = getFriendMap(friendIdList, 0);
            finalPair = new Pair<>(tagStatusList, friendList);
            return finalPair;
        }catch (Exception e){
            // Any failure is reported through KGUncaughtHandler and the caller gets null instead
            // of partial maps.
            KGUncaughtHandler.sendCrashToBugTree(e);
        }
        return null;
    }

    private static HashMap<Long, FriendEntity> getFriendMap(List<Long> list, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int queryType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(list,queryType,null,521993145384503L);
            if (proxyResult.isSupported){
                return (HashMap<Long, FriendEntity>)proxyResult.result;
            }
        }
        if (ListUtil.isEmpty(list)) {
            return null;
        }
        HashMap<Long, FriendEntity> map = new HashMap<>(0);
        // Ids are queried in windows of 200; e.g. 450 ids give subLists [0,200), [200,400) and
        // [400,450), with the last toIndex clamped to size.
        int span = 200;
        int size = list.size();
        int i = 0;
        while (i < size) {
            int toIndex = (i + span >= size) ? size : (i + span);
            List<Long> targetList;
            if (!ListUtil.isEmpty(targetList = list.subList(i, toIndex))) {
                // The set drops duplicate ids within a window before the query; across windows the
                // containsKey check keeps the first friend returned for an id.
                Set<Long> targetSet = new HashSet<>();
                targetSet.addAll(targetList);
                List<FriendEntity> friends = FriendDbHelper.queryByIds(targetSet,queryType);
                if (!ListUtil.isEmpty(friends)) {
                    for (FriendEntity friend : friends) {
                        if (friend != null) {
                            long targetId = friend.getUserId();
                            if (!map.containsKey(targetId)) {
                                map.put(targetId,friend);
                            }
                        }
                    }
                }
            }

            i += span;
        }
        return map;
    }

    private static HashMap<String,Integer> getTagStatusMap(List<String> list) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list,null,521975965515315L);
            if (proxyResult.isSupported){
                return (HashMap<String,Integer>)proxyResult.result;
            }
        }
        if (ListUtil.isEmpty(list)) {
            return null;
        }
        HashMap<String,Integer> map = new HashMap<>(0);
        // Same 200-tag batching as getFriendMap, with every window filled into one shared map.
        int span = 200;
        int size = list.size();
        int i = 0;
        while (i < size) {
            int toIndex = (i + span >= size) ? size : (i + span);
            List<String> tagList = list.subList(i, toIndex);
            if (!ListUtil.isEmpty(tagList)) {
                fillTagStatus(map,tagList);
            }

            i += span;
        }
        return map;
    }

    /**
     * Adds one batch of statuses, normalised by MsgSettingDao.normalizeStatus, to map; an existing
     * key is never overwritten, so the first row seen for a tag wins.
     */
    private static void fillTagStatus(HashMap<String,Integer> map,List<String> list) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(map,list,null,521980260482612L).isSupported){
            return;
        }
        if (map == null) {
            return;
        }
        if (ListUtil.isEmpty(list)) {
            return;
        }
        ArrayList<MsgSettingEntity> statusInfos = MsgSettingDao.querySettingsByTags(list);
        if (ListUtil.isEmpty(list)) {
            return;
        }
        for (MsgSettingEntity status : statusInfos) {
            if (status == null) {
                continue;
            }
            if (TextUtils.isEmpty(status.tag)) {
                continue;
            }
            int curStatus = MsgSettingDao.normalizeStatus(status.status, status.tag);
            if (!map.containsKey(status.tag)) {
                map.put(status.tag, curStatus);
            }
        }
    }

    public static boolean isFxChatTag(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tag,null,521997440352304L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        // True only when ChatStyleHelper reports fxchat enabled and the tag starts with "fxchat:";
        // with the feature off, fxchat tags are treated like other tags.
        return ChatStyleHelper.INSTANCE.isFxChatEnabled() && tag != null && tag.startsWith("fxchat:");
    }
}
