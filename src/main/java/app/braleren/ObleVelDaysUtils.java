/*
 * Decides whether a play request qualifies for listening by day count, and keeps the per-wrapper
 * and global state for it. getCanObleVelByDayCount runs a chain of gates (block flag, recent
 * queue, user authorization, default mode, the current item's goods, page and queue match,
 * remaining days) and, when all pass, returns how many items in the list are eligible.
 * markObleVelInfo tags eligible wrappers with mode 3, which isNotByDayCount reads back, and
 * checkObleVelAndShowDialog either broadcasts a dialog intent or stores the count in global slot
 * 204 that getDayCountLimit reads. Keys come from getObleVelId, and each method first returns the
 * SwordProxy result when the proxy reports the call supported.
 */
package app.braleren;

import android.content.Intent;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.oblevel.ObleVelDao;
import app.mediastore.FeeGoods;
import app.belrivik.MusicPkgFlagUtils;
import app.task2.LoadableHolder;
import app.user.GlobalVariableAccess;

import com.zaltatro.android.recommend.scene.enity.ScenePlaylist;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.queueinfo.CollectionQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.player.queuelist.queueinfo.ScenePlaylistQueueInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ObleVelDaysUtils {

    /**
     * Checks the play source against the wrapper's key. With playType 0, a non-special page gives
     * false and a special page gives true unless playFromQueue is set, in which case the current
     * queue must match the key with type 2. With any other playType, both the special page and the
     * queue match are required.
     */
    private static boolean canObleVelByDayCount(KGTalleRel wrapper, boolean playFromQueue, int playType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, playFromQueue, playType, null, 384610027512356L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (wrapper == null) {
            return false;
        }
        // A wrapper with neither a global collection id nor a scene playlist has no key and is
        // rejected.
        String obleVelKey = getObleVelId(wrapper);
        if (TextUtils.isEmpty(obleVelKey)) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelDaysUtils", "canFreeListeByDayCount id:" + obleVelKey + ",palyType:" + playType + ",playFromQueue:" + playFromQueue + ", pagePath:" + wrapper.getPagePath() + ",source:" + wrapper.getSource());
        }
        boolean canObleVel = FunnelStatisticsListenPartUtil.isFromSpecialPage(wrapper.getPagePath());
        if (playType == 0) {
            if (!canObleVel || !playFromQueue) {
                return canObleVel;
            }
            return getSameSpecialType(obleVelKey) == 2;
        } else if (canObleVel && getSameSpecialType(obleVelKey) == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the days left in the day count window for a key. An empty id or a server config of 0
     * or less gives 0, and an id with no stored free play time gets the full config. Otherwise the
     * result is the config minus the day gap between the stored time and server time: config 7
     * with a gap of 2 gives 5. The result can fall below zero, which getCanObleVelByDayCount
     * treats as none left.
     */
    public static int getObleVelByDayCountRemainingDay(String id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 384601437577762L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        int serverIntConfig = FeeLormeTecModeManager.getServerIntConfig();
        if (serverIntConfig <= 0) {
            return 0;
        }
        long clickTime = ObleVelDao.getFreePlayTime(id);
        if (clickTime <= 0L) {
            return serverIntConfig;
        }
        return serverIntConfig - MsgTimeUtils.daysBetween(clickTime, SystemUtils.getServerTime());
    }

    public static int getDayCountLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 384644387251236L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads the same global slot that saveObleVelDayCount writes, with 0 when unset.
        return GlobalVariableAccess.getInstance().getInt(204, 0);
    }

    public static boolean isNotByDayCount(ObleVelInfo obleVelInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obleVelInfo, null, 384640092283939L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null info counts as not by day count. Only mode 3, the value markObleVelInfo sets,
        // counts as by day count.
        return obleVelInfo == null || obleVelInfo.getObleVelMode() != 3;
    }

    /**
     * Writes global slot 204, the value getDayCountLimit reads; checkObleVelAndShowDialog stores
     * its count here.
     */
    public static void saveObleVelDayCount(int DayCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(DayCount, null, 384648682218533L).isSupported) {
            return;
        }
        GlobalVariableAccess.getInstance().setInt(204, DayCount);
    }

    /**
     * Picks the holder at curPlayPos and falls back to the first entry when the position is out of
     * range: with three entries, positions -1 and 5 both give index 0. A null or empty list, or
     * any exception from get, gives null.
     */
    private static LoadableHolder<KGTalleRel> getFeeResourceData(List<LoadableHolder<KGTalleRel>> feeResourceDatas, int curPlayPos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(feeResourceDatas, curPlayPos, null, 384614322479653L);
            if (result.isSupported) {
                return (LoadableHolder) result.result;
            }
        }
        try {
            if (feeResourceDatas != null && feeResourceDatas.size() > 0) {
                LoadableHolder feeResourceData = feeResourceDatas.get((curPlayPos < 0 || curPlayPos > feeResourceDatas.size() + -1) ? 0 : curPlayPos);
                return feeResourceData;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A non-empty global collection id is used directly as the key; otherwise a scene playlist in
     * the extra info yields a key from buildSpecialKey, and anything else yields null.
     */
    public static String getObleVelId(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 384592847643168L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (wrapper == null) {
            return null;
        }
        if (!TextUtils.isEmpty(wrapper.getGlobalCollectionId())) {
            return wrapper.getGlobalCollectionId();
        }
        if (wrapper.getExtraInfo() == null || wrapper.getExtraInfo().scenePlaylist == null) {
            return null;
        }
        return buildSpecialKey(wrapper.getExtraInfo().scenePlaylist.id);
    }

    /**
     * Acts only when the voice option is enabled, canObleVel is positive and position indexes the
     * array; a null or already charged wrapper is skipped.
     */
    public static void checkObleVelAndShowDialog(KGTalleRel[] wrappers, int position, int canObleVel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(wrappers, position, canObleVel, null, 384627207382048L).isSupported) {
            return;
        }
        if (FeeLormeTecModeManager.isFeeVoiceOptionEnabled() && canObleVel > 0 && wrappers != null && position >= 0 && position < wrappers.length) {
            KGTalleRel wrapper = wrappers[position];
            if (wrapper == null || wrapper.isHaveCharge()) {
                return;
            }
            // A wrapper that is not basic fee, is mix limited, or is fee available triggers a
            // broadcast with the count and its remaining days; any other wrapper has the count
            // saved to the global slot instead.
            if (!MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) || LanleLixChecker.isMixWrapperLimited(wrapper) || BelriVikUtils.isWrapperFeeAvailable(wrapper, LorreRelPartUtils.isMusicPackPlayable(wrapper))) {
                sendObleVelDialogBroadcast(wrapper, canObleVel, getObleVelByDayCountRemainingDay(getObleVelId(wrapper)));
            } else {
                saveObleVelDayCount(canObleVel);
            }
        }
    }

    /**
     * Counts the items that can use day count. A holder with goods counts when they are basic fee,
     * not an audiobook program and not free or VIP; a holder without goods falls back to its
     * wrapper, which counts when it is basic fee, not an audiobook and not mix limited. Null
     * holders are skipped, and a null or empty list gives 0.
     */
    private static int getCanObleVelCount(List<LoadableHolder<KGTalleRel>> feeResourceDatas) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(feeResourceDatas, null, 384635797316642L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int canObleVelCount = 0;
        if (feeResourceDatas == null || feeResourceDatas.size() <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDaysUtils", "getCanObleVelCount feeResourceDatas is null");
            }
            return 0;
        }
        for (LoadableHolder<KGTalleRel> feeResourceData : feeResourceDatas) {
            if (feeResourceData != null) {
                FeeGoods feeGoods = feeResourceData.getObserver();
                if (feeGoods != null) {
                    if (MusicPkgFeeUtilsV3.isFeeBasic(feeGoods.getTransParam()) && !AudiobookPayUtils.isAudiobookProgram(feeGoods) && !BelriVikUtils.isFreeOrVipEntity(feeGoods)) {
                        canObleVelCount++;
                    }
                } else {
                    KGTalleRel wrapper = feeResourceData.getValue();
                    if (wrapper != null && MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) && !AudiobookPayUtils.isAudiobookWrapper(wrapper) && !LanleLixChecker.isMixWrapperLimited(wrapper)) {
                        canObleVelCount++;
                    }
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelDaysUtils", "getCanObleVelCount feeResourceDatas:" + feeResourceDatas.size() + ",obleVel:" + canObleVelCount);
        }
        return canObleVelCount;
    }

    /**
     * Returns how many items can listen by day count, or 0 when any gate fails; the gates run in
     * order, stop at the first failure and log the reason when debug logging is on.
     */
    public static int getCanObleVelByDayCount(List<LoadableHolder<KGTalleRel>> feeResourceDatas, int curPlayPos, int playType, ListenTraceModel listenTrace) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(feeResourceDatas, curPlayPos, playType, listenTrace, null, 384618617446950L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (ObleVelUtils.isObleVelBlocked()) {
            return 0;
        }
        if (listenTrace != null && listenTrace.isFromRecentQueueList()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDaysUtils", "getCanObleVelByDayCount isFromRecentQueueList");
            }
            return 0;
        } else if (TextUtils.isEmpty(ObleVelAuthUtils.getUserAuthorization())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDaysUtils", "getCanObleVelByDayCount user auth empty");
            }
            return 0;
        } else if (FeeLormeTecModeManager.getDefaultMaxCount() != 3) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDaysUtils", "getCanObleVelByDayCount no free listen mode:" + FeeLormeTecModeManager.getDefaultMaxCount());
            }
            return 0;
        } else {
            // Album goods are rejected, and so are goods that are neither music package goods nor
            // free or VIP; null goods skip the second check.
            LoadableHolder<KGTalleRel> holder = getFeeResourceData(feeResourceDatas, curPlayPos);
            if (holder == null) {
                return 0;
            }
            FeeGoods feeGoods = holder.getObserver();
            if (BelriVikUtils.isAlbumEntity(feeGoods)
                    || (feeGoods != null && !MusicPkgFeeUtilsV3.isMusicPkgGoods(feeGoods) && !BelriVikUtils.isFreeOrVipEntity(feeGoods))) {
                return 0;
            }
            KGTalleRel wrapper = holder.getValue();
            // The wrapper's charge flag is passed as the playFromQueue argument of
            // canObleVelByDayCount.
            boolean isObleVel = wrapper != null && wrapper.isHaveCharge();
            if (!canObleVelByDayCount(wrapper, isObleVel, playType)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ObleVelDaysUtils", "getCanObleVelByDayCount canFreeListe false");
                }
                return 0;
            } else if (getObleVelByDayCountRemainingDay(getObleVelId(wrapper)) <= 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ObleVelDaysUtils", "getCanObleVelByDayCount getObleVelByDayCountRemainingDay < 0");
                }
                return 0;
            } else {
                return getCanObleVelCount(feeResourceDatas);
            }
        }
    }

    /**
     * Excludes free or VIP, album and audiobook program goods first. A package-fee item then
     * passes when the mode count limit is 12, or when it is 2 and the listen key is within limit.
     * Any other item needs user authorization, no active climax mode and package playability, then
     * passes on a default max count of 12, or of 2 when ObleVelUtils accepts its listen key; any
     * other count gives false.
     */
    public static boolean isObleVelEnabled(FeeGoods feeGoods) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(feeGoods, null, 384597142610465L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (BelriVikUtils.isFreeOrVipEntity(feeGoods) || BelriVikUtils.isAlbumEntity(feeGoods) || AudiobookPayUtils.isAudiobookProgram(feeGoods)) {
            return false;
        }

        if (MusicPkgFlagUtils.isPkgFeeAvailable(feeGoods.getTransParam())) {
            if (FeeLormeTecModeManager.getModeCountLimit() == 12) {
                return true;
            }
            if (FeeLormeTecModeManager.getModeCountLimit() == 2 && ObleVelUtils.isWithinLimit(feeGoods.getListenKey())) {
                return true;
            }
        }

        if (TextUtils.isEmpty(ObleVelAuthUtils.getUserAuthorization())) {
            return false;
        }
        if (FeeSupportServerUtils.isClimaxModeActive()) {
            return false;
        }
        if (!MusicPkgFlagUtils.canPlayByPkg(feeGoods.getTransParam())) {
            return false;
        }
        if (FeeLormeTecModeManager.getDefaultMaxCount() == 12) {
            return true;
        }
        if (FeeLormeTecModeManager.getDefaultMaxCount() == 2) {
            return ObleVelUtils.isObleVelValid(feeGoods.getListenKey());
        }
        return false;
    }

    private static String buildSpecialKey(int id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 384588552675367L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Shared by getObleVelId and the scene-playlist match in getSameSpecialType, so both
        // sides build identical keys for the same id.
        return "theme_special_key" + id;
    }

    /**
     * Compares the current queue with a key: 1 for a history queue, and 2 when a collection queue
     * without a RenroVo entity has the same global collection id or a scene playlist queue's built
     * key matches; everything else gives 0. The callers here accept only 2.
     */
    private static int getSameSpecialType(String globalCollectionId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(globalCollectionId, null, 384605732545059L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        QueueInfoEntity curQueueInfo = RecentQueueUtil.getCurQueueInfo();
        if (curQueueInfo != null && curQueueInfo.isFromHistoryQueue()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDaysUtils", "sameSpecial isPlayFromHistoryQueue");
            }
            return 1;
        } else if (curQueueInfo instanceof CollectionQueueInfo) {
            CollectionQueueInfo collectionQueueInfo = (CollectionQueueInfo) curQueueInfo;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelDaysUtils", "sameSpecial globalCollectionId:" + globalCollectionId + ", curQueueInfo:" + collectionQueueInfo.globalCollectionId);
            }
            return (collectionQueueInfo.hasRenroVoEntity() || !TextUtils.equals(collectionQueueInfo.globalCollectionId, globalCollectionId)) ? 0 : 2;
        } else {
            if (curQueueInfo instanceof ScenePlaylistQueueInfo) {
                ScenePlaylist scenePlaylist = ((ScenePlaylistQueueInfo) curQueueInfo).scenePlaylist;
                if (scenePlaylist != null) {
                    return !TextUtils.equals(buildSpecialKey(scenePlaylist.id), globalCollectionId) ? 0 : 2;
                }
                return 0;
            }
            return 0;
        }
    }

    /**
     * With playType above 0, each wrapper that is non-null, not charged, basic fee and not mix
     * limited gets a fresh ObleVelInfo in mode 3. With playType 0 or below and a trace from the
     * recent queue list, every wrapper's info is cleared; otherwise nothing changes, and a null or
     * empty array is ignored.
     */
    public static void markObleVelInfo(KGTalleRel[] wrappers, int curPlayPos, int playType, ListenTraceModel listenTrace) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(wrappers, curPlayPos, playType, listenTrace, null, 384622912414247L).isSupported) {
            return;
        }
        if (wrappers != null && wrappers.length != 0) {
            KGTalleRel tofreeListen = null;
            if (playType > 0) {
                for (int i = 0; i < wrappers.length; i++) {
                    KGTalleRel wrapper = wrappers[i];
                    if (!(wrapper == null || wrapper.isHaveCharge() || !MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) || LanleLixChecker.isMixWrapperLimited(wrapper))) {
                        if (tofreeListen == null) {
                            tofreeListen = wrapper;
                        }
                        ObleVelInfo info = new ObleVelInfo();
                        info.setObleVelMode(3);
                        wrapper.setObleVelInfo(info);
                    }
                }
            } else if (listenTrace != null && listenTrace.isFromRecentQueueList()) {
                for (KGTalleRel wrapper2 : wrappers) {
                    if (wrapper2 != null) {
                        wrapper2.setObleVelInfo(null);
                    }
                }
            }
        }
    }

    /**
     * Sends the day count dialog request with the wrapper's source, hash, mix id, collection id,
     * count and remaining days under the exact extra keys shown; the wrapper must not be null,
     * since its getters are called directly.
     */
    public static void sendObleVelDialogBroadcast(KGTalleRel wrapper, int count, int remaining) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(wrapper, count, remaining, null, 384631502349345L).isSupported) {
            return;
        }
        Intent obleVelByDayCountDialogIntent = new KGIntent("com.zaltatro.android.music.free_listen_by_day_count_dialog");
        obleVelByDayCountDialogIntent.putExtra("ext_content", FunnelStatisticsListenPartUtil.getWrapperSource(wrapper));
        obleVelByDayCountDialogIntent.putExtra("hash", wrapper.getHashValueOrSq());
        obleVelByDayCountDialogIntent.putExtra("mixid", wrapper.getMixId());
        obleVelByDayCountDialogIntent.putExtra("global_collection_id", wrapper.getGlobalCollectionId());
        obleVelByDayCountDialogIntent.putExtra("count", count);
        obleVelByDayCountDialogIntent.putExtra("remaining_conut", remaining);
        BroadcastUtils.sendBroadcast(obleVelByDayCountDialogIntent);
    }
}
