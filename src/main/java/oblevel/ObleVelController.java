/*
 * Decides whether a track may play under a limited free-listen allowance and spends listens
 * against a per-user count. checkCanObleVel and preloadObleVelAuth both read (max, used) from
 * getRemainCount. They then try checkExistingAuth, which reuses the track's tracker info or a
 * cached song authorization, before asking ObleVelProtocol for a new one; preloads make that
 * request on TaskExecutor and only fill the cache. recordListen raises the used count in memory,
 * may broadcast a remaining-count dialog, and writes the count to ObleVelDao after a 3-second
 * debounce. The flags set by setPreloadFlag and setResumeFlag stop a listen from being spent.
 */
package oblevel;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelAuthorizationInfo;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelProtocol;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;

import java.util.concurrent.TimeUnit;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import braleren.ObleVelAuthCache;
import app.braleren.ObleVelFeeUtils;
import app.oblevel.ObleVelDao;
import app.account3.SubscriptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ObleVelController extends ObleVelAuthBase {
    /**
     * Starts true, so no listen is spent and no dialog is shown until setPreloadFlag changes it;
     * the first change arrives through a 3-second timer.
     */
    private boolean firstStartPlayer = true;
    /**
     * Set by setResumeFlag and reset by every setPreloadFlag call; while true, canConsumeListen
     * returns false.
     */
    private boolean recoverPlayFromPriribex = false;
    /**
     * Pending timer for the deferred first change of firstStartPlayer; it is cancelled and
     * replaced on each setPreloadFlag call during first start.
     */
    private Subscription firstStartSubscription;
    /**
     * Pending debounced write of the listen count; each scheduleSaveCount call cancels the
     * previous one.
     */
    private Subscription saveCountSubscription;

    public ObleVelController() {
        ObleVelFeeUtils.applyMusicianObleVelSwitch();
    }

    @Override
    public boolean checkCanObleVel(KGTalleRel playingMusic, boolean autoPlay) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("jdoe_free", "checkCanObleVel auto:" + autoPlay + " firstStartPlayer:" + firstStartPlayer + ",recoverPlayFromPriribex:" + recoverPlayFromPriribex);
        }
        // Automatic playback never uses a free listen: it wipes the track's free-listen state and
        // returns false.
        if (autoPlay) {
            clearObleVel(playingMusic);
            return false;
        }

        // getRemainCount may already have cleared the track's state, and it can return a non-null
        // pair even when nothing remains, hence the full test below.
        Pair<Integer, Integer> listenCountPair = getRemainCount(playingMusic);

        // A listen is left only when max > 0 and max - used > 0; e.g. max 3, used 2 passes, while
        // max 3, used 3 gives 0 and returns false.
        if (listenCountPair == null || (listenCountPair.first <= 0 || listenCountPair.first - listenCountPair.second <= 0)) {
            return false;
        }
        int maxListenCount = listenCountPair.first;
        int listenCount = listenCountPair.second;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("jdoe_free", "checkCanObleVel listenCount:" + listenCount + ",mixid:" + playingMusic.getMixId() + ",name:" + playingMusic.getSongDisplayName());
        }
        // On success checkExistingAuth has already called recordListen, so the code below runs
        // only when no usable authorization exists.
        if (!checkExistingAuth(playingMusic, false, maxListenCount, listenCount)) {
            ObleVelAuthorizationInfo info = requestAuthorization(playingMusic);
            // The response is cached under the mix id before its status is checked, so a failed or
            // null result is stored as well.
            addCacheSongAuth(playingMusic.getMixId(), info, false);
            // Only status 1 with a data block counts as granted.
            if (info != null && info.getStatus() == 1 && info.getData() != null) {
                recordListen(playingMusic, maxListenCount, listenCount, false);

                // Module id getObleVelDays and open time are the fields checkExistingAuth later
                // compares, so the next call for this track can reuse this tracker without a
                // request.
                TrackerInfo trackerInfo = new TrackerInfo();
                trackerInfo.setAuth(info.getData().getAuth());
                trackerInfo.setOpenTime(String.valueOf(info.getData().getOpen_time()));
                trackerInfo.setModuleId(getObleVelDays());
                trackerInfo.setAuthType(2);
                playingMusic.setTrackerInfo(trackerInfo);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("jdoe_free", "checkCanObleVel request authorization success");
                }
                ObleVelFeeUtils.reportObleVelStat(playingMusic);
                return true;
            } else {
                setAuthorized(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("jdoe_free", "checkCanObleVel request authorization fail");
                }
                return false;
            }
        }

        // Reached after checkExistingAuth reused an authorization; the listen was recorded there.
        ObleVelFeeUtils.reportObleVelStat(playingMusic);

        return true;
    }

    @Override
    public boolean hasUserAuthorization(KGTalleRel wrapper){
        // Free listening is refused for the whole track when ObleVelFeeUtils reports it
        // unavailable.
        if (!ObleVelFeeUtils.isObleVelAvailable(wrapper)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jdoe_free", "No free count listen");
            }
            return false;
        }
        return true;
    }

    @Override
    public int getObleVelDays() {
        return 22;
    }

    /**
     * Sends the user auth from ObleVelAuthCache with getObleVelDays as the module id.
     */
    @Override
    public ObleVelAuthorizationInfo requestAuthorization(KGTalleRel playingMusic) {
        return ObleVelProtocol.getAuthorizationWithTimeout(playingMusic, ObleVelAuthCache.getInstance().getUserAuth(), getObleVelDays());
    }

    @Override
    public boolean preloadObleVelAuth(final KGTalleRel playingMusic) {
        synchronized (lock) {
            if (playingMusic != null) {
                Pair<Integer, Integer> listenCountPair = getRemainCount(playingMusic);
                if (listenCountPair != null && (listenCountPair.first > 0 && listenCountPair.first - listenCountPair.second > 0)) {
                    int maxListenCount = listenCountPair.first;
                    int listenCount = listenCountPair.second;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("jdoe_free", "preloadObleVelAuth maxCount:" + maxListenCount + " ,listenCount:"+ listenCount + " ,mixid:" + playingMusic.getMixId() + " ,name:" + playingMusic.getSongDisplayName());
                    }

                    if (maxListenCount > 0 && maxListenCount - listenCount > 0) {
                        // preload is true here, so a reusable authorization spends no listen and
                        // leaves the wrapper's ObleVelInfo untouched.
                        if (checkExistingAuth(playingMusic, true, maxListenCount, listenCount)) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(logTag, "preloadObleVelAuth checkKGTalleRelAuth success");
                            }
                            return false;
                        } else if (pendingPreloads.contains(playingMusic.getMixId())) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(logTag, "preloadObleVelAuth already Preload MixId");
                            }
                            return false;
                        } else {
                            pendingPreloads.add(playingMusic.getMixId());
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoWithStack(logTag, "preloadObleVelAuth request canShowObleVelBar Authorization");
                                    }
                                    // Runs outside the lock on TaskExecutor; the result goes to
                                    // the cache flagged as a preload.
                                    addCacheSongAuth(playingMusic.getMixId(), requestAuthorization(playingMusic), true);
                                }
                            });
                            return true;
                        }
                    } else {
                        clearObleVel(playingMusic);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void setPreloadFlag(final boolean preload) {
        if (firstStartPlayer) {
            SubscriptionUtils.unsubscribeArray(firstStartSubscription);
            firstStartSubscription = Observable.timer(3L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    firstStartPlayer = preload;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        } else {
            firstStartPlayer = preload;
        }

        // Every call ends the resume state, whichever branch ran.
        recoverPlayFromPriribex = false;
    }

    @Override
    public void setResumeFlag(boolean recover) {
        // While true, recordListen marks the track without spending a listen, until the next
        // setPreloadFlag call resets it.
        recoverPlayFromPriribex = recover;
    }

    /**
     * No listen is spent while firstStartPlayer or recoverPlayFromPriribex is set.
     */
    private boolean canConsumeListen() {
        if (firstStartPlayer || recoverPlayFromPriribex) {
            return false;
        }
        return true;
    }

    /**
     * Tries the track's own tracker first, then the per-mix-id auth cache; on either hit it
     * records the listen and returns true. Without a usable network, a non-preload for a non-local
     * song is cleared and fails; preloads and local songs continue.
     */
    private boolean checkExistingAuth(KGTalleRel wrapper, boolean preload, int maxListenCount, int listenCount) {
        TrackerInfo info = wrapper.getTrackerInfo();
        // The tracker is reused only when its module id equals getObleVelDays and its open time
        // is still valid.
        if (info != null && getObleVelDays() == info.getModuleId() && isAuthValid(info.getOpenTime())) {
            if (!SystemUtils.isNetworkAvailable() || !CommonEnvManager.checkNetMode()) {
                if (!preload && !isLocalSong(wrapper, true)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("jdoe_free", "checkKGTalleRelAuth 1 isAvalidNetSetting flase");
                    }
                    clearObleVel(wrapper);
                    return false;
                }
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jdoe_free", "checkKGTalleRelAuth old Authorization Valid preload:" + preload + ",listenCount:" + listenCount);
            }
            recordListen(wrapper, maxListenCount, listenCount, preload);
            return true;
        } else {
            // Reached when the tracker is missing, belongs to another module or has an expired
            // open time.
            AuthCacheEntry authCacheEntry = getCacheSongAuth(wrapper.getMixId());
            if (authCacheEntry != null) {
                if (!SystemUtils.isNetworkAvailable() || !CommonEnvManager.checkNetMode()) {
                    if (!preload && !isLocalSong(wrapper, true)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("jdoe_free", "checkKGTalleRelAuth 2 isAvalidNetSetting flase");
                        }
                        clearObleVel(wrapper);
                        return false;
                    }
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("jdoe_free", "checkKGTalleRelAuth exist cache Authorization preload:" + preload + ",listenCount:" + listenCount);
                }
                // 走缓存
                TrackerInfo trackerInfo = new TrackerInfo();
                trackerInfo.setAuth(authCacheEntry.getAuth());
                trackerInfo.setOpenTime(authCacheEntry.getOpenTime());
                trackerInfo.setModuleId(getObleVelDays());
                trackerInfo.setAuthType(2);
                // Storing the rebuilt tracker lets the next call for this track match the first
                // branch instead of reading the cache.
                wrapper.setTrackerInfo(trackerInfo);
                recordListen(wrapper, maxListenCount, listenCount, preload);
                return true;
            }
        }
        return false;
    }

    /**
     * The counts come from getRemainCount, so used is below max here; at most one listen is added
     * per call.
     */
    private void recordListen(KGTalleRel wrapper, int maxListenCount, int listenCount, boolean preload) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("jdoe_free", "selreTra  preload:" + preload + ",listenCount:" + listenCount + ",firstStartPlayer:" + firstStartPlayer + ",recoverPlayFromPriribex:" + recoverPlayFromPriribex);
        }
        // A preload only warms the authorization and must not spend a listen or touch the
        // wrapper's ObleVelInfo.
        if (preload) {
            return;
        }
        if (canConsumeListen()) {
            // Only the local copy grows; the stored count changes when scheduleSaveCount fires.
            // The dialog and ObleVelInfo see the increased value, e.g. max 3 with 1 used shows
            // 2 used.
            listenCount++;
            showRemainingDialog(wrapper, maxListenCount, listenCount);
            scheduleSaveCount(wrapper.getMixId());
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jdoe_free", "selreTra can not Consume Listen Count ");
            }
        }

        // Runs even when no listen was spent, so the stored count is then the unchanged used
        // value; mode 5 is set whenever preload is false.
        ObleVelInfo obleVelInfo = wrapper.getObleVelInfo();
        if(obleVelInfo == null){
            obleVelInfo = new ObleVelInfo();
        }
        obleVelInfo.setObleVelMode(5);
        obleVelInfo.setObleVelCount(listenCount);
        wrapper.setObleVelInfo(obleVelInfo);
    }

    /**
     * Announces the remaining free listens by broadcast, with the mix id, hash, counts, module id
     * and source as extras.
     */
    private void showRemainingDialog(KGTalleRel wrapper, int maxListenCount, int listenCount) {
        // Nothing is shown in legacy mode or while buffering.
        if (PlaybackServiceUtil.isLegacyMode()) {
            return;
        }
        if (PlaybackServiceUtil.isBuffering3()) {
            return;
        }
        // Also suppressed during first start, matching the rule that no listen is spent then.
        if (ObleVelFeeUtils.isObleVelConfigEnabled() && !firstStartPlayer) {
            Intent intent = new KGIntent("kg_action_show_free_listen_remaining_dialog");
            intent.putExtra("ext_content", FunnelStatisticsListenPartUtil.getWrapperSource(wrapper));
            intent.putExtra("hash", wrapper.getHashValueOrSq());
            intent.putExtra("mixid", wrapper.getMixId());
            intent.putExtra("listen_count", listenCount);
            intent.putExtra("listen_max_count", maxListenCount);
            intent.putExtra("global_collection_id", wrapper.getGlobalCollectionId());
            intent.putExtra("free_listen_module_id", getObleVelDays());
            intent.putExtra("free_listen_source", wrapper.getSource());
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    /**
     * Debounces the database write: calls within 3 seconds cancel each other, so only the last mix
     * id passed is written. E.g. two tracks recorded 1 s apart give one write, for the second.
     */
    private void scheduleSaveCount(final long mixId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jdoe_free", "start delaySaveCount mixId = "+ mixId);
        }
        SubscriptionUtils.unsubscribeArray(saveCountSubscription);
        saveCountSubscription = Observable.timer(3L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
               if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jdoe_free", "end delaySaveCount mixId = "+ mixId);
                }
                // Stores the play for the current user; getRemainCount reads this count on its
                // next call.
                ObleVelDao.recordPlayForCurrentUser(mixId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    // Returns (max free listen count, count already used), or null when free listening does not apply
    private Pair<Integer, Integer> getRemainCount(KGTalleRel playingMusic) {
        if (playingMusic == null) {
            return null;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("jdoe_free", "getObleVelRemainCount name:" + playingMusic.getSongDisplayName());
        }
        // Returns null for tracks not allowed free listening and for tracks with a non-empty file
        // key name.
        if (!isObleVelAllowed(playingMusic) || !TextUtils.isEmpty(playingMusic.getFileKeyName())) {
            clearObleVel(playingMusic);
            return null;
        }
        int maxListenCount = ObleVelFeeUtils.getWrapperMaxListenCount(playingMusic);
        int listenCount = ObleVelDao.getCurrentUserListenCount(playingMusic.getMixId());
        // Negative results are clamped; e.g. max 3, used 5 gives max(-2, 0) = 0 and clears the
        // state below.
        int remainCount = Math.max(maxListenCount - listenCount, 0);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("jdoe_free", "maxListenCount:" + maxListenCount + " obleVelCount:" + listenCount);
        }
        if (maxListenCount <= 0 || remainCount <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("jdoe_free", "checkCanObleVel remainCount is 0");
            }
            clearObleVel(playingMusic);
        }
        // The pair is returned even after clearObleVel has run for a song with no listens left,
        // so callers must test first > 0 and first - second > 0 themselves rather than rely on
        // null.
        return new Pair<>(maxListenCount, listenCount);
    }
}
