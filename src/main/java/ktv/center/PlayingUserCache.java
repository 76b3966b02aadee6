/*
 * Process-wide cache of the users in a playing list. update rebuilds it from a PlayingUserEntity,
 * and patch partly refreshes it. update turns every entry into a CardData with a derived room
 * status and indexes non-zero user ids. patch touches only users already indexed, refreshing their
 * status and moving them to the front of the list. Request types 3 and 4 each keep their own
 * last-refresh server time, which shouldRefresh compares with an interval read from config.
 */
package ktv.center;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.userCenter.CardData;
import com.zaltatro.common.userCenter.KKRoomStatusInfo;
import com.zaltatro.common.userCenter.RoomStatusHolder;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.oblerex.entity.IconList;
import com.zaltatro.ktv.android.oblerex.entity.PlayingUserEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 正在打歌的用户列表缓存
 *
 */
public class PlayingUserCache {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile PlayingUserCache instance = null;

    /**
     * Read once from config in the constructor, default 20 seconds.
     */
    private int refreshIntervalSeconds;

    /**
     * Every converted entry in list order, including those with user id 0.
     */
    private List<CardData> users = new ArrayList<>();

    /**
     * Non-zero user ids only, in the same order as they appear in users.
     */
    private List<Long> userIds = new ArrayList<>();

    /**
     * Entries whose user id is 0; they are in users but cannot be looked up, so patch never
     * updates them.
     */
    private List<CardData> anonymousUsers = new ArrayList<>();

    /**
     * Lookup that patch relies on; it is empty until a successful update.
     */
    private Map<Long, CardData> usersById = new HashMap<>();

    private PlayingUserEntity playingUserEntity;

    /**
     * Server time of the last successful update or patch for request type 3. It starts at 0, so
     * the first check passes.
     */
    private long lastRefreshOfType3 = 0;

    /**
     * Same as above for request type 4.
     */
    private long lastRefreshOfType4 = 0;

    private static long syncTimestamp;

    private boolean statusEnabled;

    /* ---------------------------  Public Methods ---------------------------*/

    public static PlayingUserCache getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 202907141452306L);
            if (result.isSupported) {
                return (PlayingUserCache) result.result;
            }
        }
        // The second null check inside the lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (PlayingUserCache.class) {
                if (instance == null) {
                    instance = new PlayingUserCache();
                }
            }
        }
        return instance;
    }

    public boolean shouldRefresh(@IntRange(from = 0L) long requestType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(requestType, this, 202941501191186L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 只有类型 3 和 4 记录刷新时间，其他类型总是刷新
        boolean shouldRefresh = true;
        if (requestType == 4L) {
            // Example: with a 20 second interval and the last refresh at 100000 ms, a call at
            // 115000 gives 15000 > 20000, which is false; a call at 120001 gives true.
            shouldRefresh = (SystemUtils.getServerTime() - lastRefreshOfType4) > refreshIntervalSeconds * 1000L;
        } else if (requestType == 3L) {
            shouldRefresh = (SystemUtils.getServerTime() - lastRefreshOfType3) > refreshIntervalSeconds * 1000L;
        }
        return shouldRefresh;
    }

    public void clear() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202932911256592L).isSupported) {
            return;
        }
        // The refresh times are not reset, so shouldRefresh can still return false right after
        // clear.
        users.clear();
        userIds.clear();
        usersById.clear();
        anonymousUsers.clear();
    }

    public List<CardData> getUsers() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 202920026354197L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns the internal list, not a copy, so it changes with the next update, patch or
        // clear.
        return users;
    }

    public List<Long> getUserIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 202924321321494L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return userIds;
    }

    public boolean isStatusEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 202937206223889L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return statusEnabled;
    }

    public void update(PlayingUserEntity playingUserEntity, @IntRange(from = 0L) long requestType) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playingUserEntity, requestType, this, 202911436419603L).isSupported) {
            return;
        }
        // A null entity or list leaves the previous cache untouched.
        if (playingUserEntity == null || playingUserEntity.getPlayingUserList() == null) {
            return;
        }
        this.playingUserEntity = playingUserEntity;
        syncTimestamp = CommonEnvManager.getUserId();
        // All four collections are emptied before rebuilding, so no entry from an earlier update
        // survives.
        users.clear();
        usersById.clear();
        userIds.clear();
        anonymousUsers.clear();
        try {
            for (IconList.FriendList friendList : playingUserEntity.getPlayingUserList()) {
                if (friendList != null) {
                    CardData cardData = new CardData();
                    cardData.setUserid(friendList.getPlayerId());
                    cardData.setAvatar(friendList.getHeadImg());
                    //noinspection ConstantConditions
                    cardData.setNickName(friendList.getNickname());
                    cardData.setSingerId(friendList.getSingerid());
                    cardData.setFirstName("");
                    cardData.setLastName("");
                    //在房间状态优先显示房间状态，其他状态不变
                    int status = TextUtils.isEmpty(friendList.getRoomId())
                            || "0".equals(friendList.getRoomId()) ?
                            friendList.getOpusId() != 0 ? 5 :
                                    (TextUtils.isEmpty(friendList.getTag())
                                            && friendList.getStatus() == 1L) ?
                                            4 :
                                            0
                            : 1;
                    // Status: a room id that is present and not "0" gives 1; otherwise a non-zero
                    // opus id gives 5; otherwise an empty tag with status 1 gives 4; else 0. For
                    // example, room "0", opus 0, empty tag and status 1 give 4. A non-empty room
                    // id goes through Long.parseLong, so a non-numeric one throws, which ends the
                    // loop with only the entries built so far and leaves the refresh time
                    // unchanged.
                    KKRoomStatusInfo statusInfo = new KKRoomStatusInfo(
                            friendList.getPlayerId(),
                            TextUtils.isEmpty(friendList.getRoomId()) ? 0 :
                                    Long.parseLong(friendList.getRoomId()),
                            status,
                            friendList.getTag(),
                            0,
                            friendList.getOpusId(),
                            (int) friendList.getUnReadNum());
                    cardData.setSettings(new RoomStatusHolder(
                            7, statusInfo));
                    // Gender is stored in the level field and source description in region; patch
                    // copies them back into the entry the other way round.
                    cardData.setLevel((int) friendList.getGender());
                    //noinspection ConstantConditions
                    cardData.setRegion(friendList.getSourceDesc());
                    // A user id of 0 goes only to the anonymous list and is not indexed.
                    if (cardData.getUserId() != 0) {
                        userIds.add(cardData.getUserId());
                        usersById.put(cardData.getUserId(), cardData);
                    } else {
                        anonymousUsers.add(cardData);
                    }
                    users.add(cardData);
                }
            }
            // The refresh time is recorded only after the whole list converts without an
            // exception.
            if (requestType == 4L) {
                lastRefreshOfType4 = SystemUtils.getServerTime();
            } else if (requestType == 3L) {
                lastRefreshOfType3 = SystemUtils.getServerTime();
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public void patch(PlayingUserEntity playingUserEntity, @IntRange(from = 0L) long requestType) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playingUserEntity, requestType, this, 202915731386900L).isSupported) {
            return;
        }
        // patch needs an earlier successful update, because it works only on cards found in
        // usersById.
        if (playingUserEntity == null || playingUserEntity.getPlayingUserList() == null
                || usersById.isEmpty()) {
            return;
        }
        syncTimestamp = CommonEnvManager.getUserId();
        List<CardData> modifiedList = new ArrayList<>();
        try {
            for (IconList.FriendList friendList : playingUserEntity.getPlayingUserList()) {
                if (friendList != null) {
                    // Players not in the cache, including anonymous ones, are skipped.
                    CardData cardData = usersById.get(friendList.getPlayerId());
                    if (cardData == null) continue;
                    // The incoming entry is overwritten with the cached avatar and nickname, so
                    // the cache stays the source for those fields.
                    friendList.setHeadImg(cardData.getAvatar());
                    //noinspection ConstantConditions
                    friendList.setNickname(cardData.getNickName());
                    // Unlike update, the room check uses a parse that yields 0 on failure and
                    // requires a positive id, and the opus check requires opusId > 0.
                    long roomId = NumberParser.parseLongOrZero(friendList.getRoomId());
                    //在房间状态优先显示房间状态，其他状态不变
                    int status = roomId > 0 ? 1 :
                            (friendList.getOpusId() > 0) ? 5 :
                                    ((TextUtils.isEmpty(friendList.getTag())
                                            && friendList.getStatus() == 1L ?
                                            4 :
                                            0));
                    // The room id inside the status info is still parsed with Long.parseLong. A
                    // non-numeric value throws here, so cards processed earlier keep their new
                    // settings while the list order and refresh time stay as before.
                    KKRoomStatusInfo statusInfo = new KKRoomStatusInfo(
                            friendList.getPlayerId(),
                            TextUtils.isEmpty(friendList.getRoomId()) ? 0 :
                                    Long.parseLong(friendList.getRoomId()),
                            status,
                            friendList.getTag(),
                            0,
                            friendList.getOpusId(),
                            (int) friendList.getUnReadNum());
                    cardData.setSettings(new RoomStatusHolder(
                            7, statusInfo));
                    //noinspection ConstantConditions
                    friendList.setGender(cardData.getLevel());
                    //noinspection ConstantConditions
                    friendList.setSourceDesc(cardData.getRegion());
                    modifiedList.add(cardData);
                }
            }
            // Patched cards are moved to the front in patch order. For example, users A, B, C, D
            // patched with C then A become C, A, B, D.
            for (CardData modifiedItem : modifiedList) {
                users.remove(modifiedItem);
            }
            users.addAll(0, modifiedList);
            if (requestType == 4L) {
                lastRefreshOfType4 = SystemUtils.getServerTime();
            } else if (requestType == 3L) {
                lastRefreshOfType3 = SystemUtils.getServerTime();
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /* ---------------------------  Private Methods --------------------------*/

    private PlayingUserCache() {
        // Config is read only here, so later config changes do not reach the existing instance.
        refreshIntervalSeconds = ConfigManager2.getInstance().getInt(KGConfigKeys.KTV_FOLLOW_CACHE_UPDATE_TIME, 20);
        statusEnabled = ConfigManager2.getInstance().getBoolean(
                KtvConfigKeys.followListRefreshOptimize, true);
    }
}
