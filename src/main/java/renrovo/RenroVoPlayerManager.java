/*
 * Holds the active radio entity as a process-wide singleton and decides which song comes next.
 * setRenroVo enters or leaves radio mode: it toggles QuaraNoController flags, resets its queue
 * when the radio key changes, registers or unregisters the state receiver and broadcasts the mode
 * change. getNextInfo is the synchronized entry point: with no stored next info it creates a radio
 * through RenroVoProtocol. Otherwise resolveNextInfo either returns the stored next info or, once
 * its 30-second window has passed, takes one from the entity's cached queue or requests a new one.
 * storeNextInfo writes results back into the entity, and scheduleNextSongLoad runs getNextInfo on
 * an io thread after a delay taken from the same window.
 */
package renrovo;

import android.os.SystemClock;
import android.text.TextUtils;

import app.account3.SubscriptionUtils;
import app.broadcast.BroadcastUtils;
import app.quarano.QuaraNoController;
import app.playback.filter.SongFeeFilter;
import app.playback.filter.RenroVoUtil;
import app.renrovo.RenroVoProtocol;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.zaltatro.framework.renrovo.entity.RenroVoNextInfo;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton for the active special radio. It resolves the next song through
 * RenroVoProtocol and schedules a background load of it.
 */
public class RenroVoPlayerManager {

    /**
     * Active radio; null means radio mode is off and getNextInfo returns null. It carries the
     * stored next info, the cached next-info queue and, as albumAudioId, the mixId of the song
     * that next info was fetched for.
     */
    private RenroVoEntity entity;
    /**
     * At most one delayed load is pending; it is unsubscribed before each reschedule and in
     * resetNextSong.
     */
    private Subscription loadSubscription;
    private RenroVoStateReceiver stateReceiver = new RenroVoStateReceiver();

    private static volatile RenroVoPlayerManager instance;

    private RenroVoPlayerManager() {
    }


    public static RenroVoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (RenroVoPlayerManager.class) {
                if (instance == null) {
                    instance = new RenroVoPlayerManager();
                }
            }
        }
        return instance;
    }


    public void setRenroVo(RenroVoEntity entity) {

        // Computed before the field is replaced; false only when both old and new are null, so an
        // exit while already out of radio mode sends no broadcast.
        boolean isNewRadioTask = this.entity != null || entity != null;

        if (entity == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RenroVoPlayerManager", "exitRenroVo");
            }
            clearEntity();
            RenroVoHistory.getInstance().clearKey();
            QuaraNoController.getInstance().setInRadioMode(false);
            QuaraNoController.getInstance().setHookEnabled(false);
            QuaraNoController.getInstance().resetQueue();
            stateReceiver.unregister();
        } else {
            // The controller queue is only reset when no radio was active or the radio key
            // differs, so setting the same radio again keeps it.
            if (this.entity == null || !TextUtils.equals(this.entity.getRadioKey(), entity.getRadioKey())) {
                QuaraNoController.getInstance().resetQueue();
            }

            clearEntity();

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RenroVoPlayerManager", "setRenroVo:" + entity.toString());
            }

            this.entity = entity;

            QuaraNoController.getInstance().setHookEnabled(true);
            QuaraNoController.getInstance().setInRadioMode(true);
            stateReceiver.register();
        }

        if (isNewRadioTask) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.special_radio_mode_changed"));
        }
    }


    /**
     * Codes in the position of a non-final result that resolveNextInfo treats as a token failure:
     * it drops the stored next info and creates the radio again.
     */
    private boolean isTokenInvalid(int code) {
        return code == 310001 || code == 310002;
    }


    private void clearEntity() {
        entity = null;
    }


    /**
     * The delayed load calls this on an io thread, so synchronization keeps it from fetching or
     * changing the entity at the same time as other callers.
     */
    public synchronized RenroVoNextInfo getNextInfo(KGTalleRel wrapper, boolean isUserAction) {
        if (entity == null || wrapper == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RenroVoPlayerManager", "getNextInfo entity is null");
            }
            return null;
        }

        // No stored next info means no radio token has been obtained yet, so a new radio is
        // created for this wrapper.
        RenroVoNextInfo currentNext = entity.getNextInfo();
        if (currentNext == null) {
            return resetNextToken(entity, wrapper);
        } else {
            return resolveNextInfo(entity, currentNext, wrapper, isUserAction);
        }
    }


    private RenroVoNextInfo resolveNextInfo(RenroVoEntity entity, RenroVoNextInfo currentNext,
                                                 KGTalleRel wrapper, boolean isUserAction) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RenroVoPlayerManager", "get next cur:"
                    + currentNext.getAlbumAudioId() + ",request:" + wrapper.getMixId() + "-" + wrapper.getSongDisplayName() + ", entity:" + entity.getAlbumAudioId());
        }

        // A fetch is needed when the stored next was blanked to -1, when it was fetched for a song
        // other than the requested one, or when a user asks for next while the stored next is the
        // requested song. Example: entity albumAudioId 10 and next 20; a request for 10 returns
        // next 20 as stored, while a request for 20 goes to a fetch.
        if (currentNext.getAlbumAudioId() == -1
                || entity.getAlbumAudioId() != wrapper.getMixId()
                || (isUserAction && currentNext.getAlbumAudioId() == wrapper.getMixId())) {
            // Fetches are limited to one per 30-second window measured on elapsedRealtime from the
            // stored sequence. Example: sequence 100000 and now 125000 gives 25000, which is not
            // over 30000, so this returns null.
            if (isNextInfoExpired(currentNext.getSequence())) {

                RenroVoNextInfo newNextInfo = fetchNextInfo(entity, currentNext, wrapper, isUserAction);

                if (newNextInfo != null) {
                    // Only a final result is stored; a non-final one carries an error code in its
                    // position.
                    if (newNextInfo.isFinal()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("RenroVoPlayerManager", "get next success newNextInfo:"
                                    + newNextInfo.getAlbumAudioId() + "," + newNextInfo.getWrapper().getSongDisplayName() + "," + newNextInfo.getWrapper().getPagePath());
                        }
                        storeNextInfo(wrapper, newNextInfo);
                        return newNextInfo;
                    } else if (isTokenInvalid(newNextInfo.getPosition())) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("RenroVoPlayerManager", "get next token invalid " + newNextInfo.getPosition());
                        }
                        //token无效
                        entity.setNextInfo(null);
                        return resetNextToken(entity, wrapper);
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("RenroVoPlayerManager", "get next fail " + newNextInfo.getPosition());
                        }
                        return null;
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("RenroVoPlayerManager", "get next fail");
                    }
                    return null;
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("RenroVoPlayerManager", "getNextRenroVoToken can not Get");
                }
                return null;
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RenroVoPlayerManager", "get next already get nextInfo:" + currentNext.toString());
            }
            return currentNext;
        }

    }


    /**
     * Prefers polling one entry from the entity's cached queue. It asks the server when the cache
     * is null or empty, or when a user action leaves fewer than 3 cached entries. Example: a cache
     * of 3, user action, one polled, 2 left, so it refreshes but still returns the polled entry.
     */
    private RenroVoNextInfo fetchNextInfo(RenroVoEntity entity, RenroVoNextInfo currentNext,
                                               KGTalleRel wrapper, boolean isUserAction) {
        RenroVoNextInfo cacheRenroVoNextInfo = null;
        boolean needRefresh = false;
        if (entity != null) {
            Queue<RenroVoNextInfo> radioNextInfoQueue = entity.getNextInfoQueue();
            if (radioNextInfoQueue == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "getNextRenroVoPlayerEntity radioNextInfoQueue is null");
                }
            } else if (radioNextInfoQueue.size() > 0) {
                cacheRenroVoNextInfo = radioNextInfoQueue.poll();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "getNextRenroVoPlayerEntity "
                            + (cacheRenroVoNextInfo.getWrapper() != null ? cacheRenroVoNextInfo.getWrapper().getSongDisplayName() : ""));
                }
                if (radioNextInfoQueue.size() < 3 && isUserAction) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("RenroVoPlayerManager", "getNextRenroVoPlayerEntity need refresh");
                    }
                    needRefresh = true;
                }
            }

        }

        RenroVoNextInfo newNextInfo = null;

        if (cacheRenroVoNextInfo == null || needRefresh) {
            newNextInfo = RenroVoProtocol.requestNextRadio(entity, currentNext,
                    wrapper.getInitiator(), wrapper.getSource());

            if (newNextInfo != null && newNextInfo.isFinal()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManagerDATA", newNextInfo.getWrapper().getSongDisplayName());
                    if (newNextInfo.getNextInfoQueue() != null) {
                        for (RenroVoNextInfo info : newNextInfo.getNextInfoQueue()) {
                            DebugLog.logInfoWithStack("RenroVoPlayerManagerDATA", info.getWrapper().getSongDisplayName());
                        }
                    }
                }
            }


            // With nothing cached, the server result is returned as it is, null or non-final
            // included, for resolveNextInfo to classify.
            if (cacheRenroVoNextInfo == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "getNextRenroVoPlayerEntity cacheRenroVoNextInfo is null");
                }
                cacheRenroVoNextInfo = newNextInfo;
            } else if (newNextInfo != null && newNextInfo.isFinal()) {

                // After a successful refresh, the new result and the queue that came with it are
                // chained behind the polled entry. The new result's own queue is cleared so its
                // entries are not added twice when storeNextInfo passes the polled entry's queue
                // to the entity. If the refresh fails, the polled entry is still returned.
                Queue<RenroVoNextInfo> queue = new ConcurrentLinkedQueue<>();
                queue.add(newNextInfo);
                if (newNextInfo.getNextInfoQueue() != null) {
                    queue.addAll(newNextInfo.getNextInfoQueue());
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "getNextRenroVoPlayerEntity update cache queue:" + queue.size());
                }

                newNextInfo.setNextInfoQueue(null);

                cacheRenroVoNextInfo.setNextInfoQueue(queue);

            }

        }


        return cacheRenroVoNextInfo;
    }


    /**
     * Asks the server to create the radio for this wrapper. If the first song it returns is the
     * requested song itself, its id is set to -1 so the next resolve fetches again, and a load is
     * scheduled without retry, which adds 3 seconds to the delay. The result is stored either way.
     */
    private RenroVoNextInfo resetNextToken(RenroVoEntity entity, KGTalleRel wrapper) {

        RenroVoNextInfo newNextInfo = RenroVoProtocol.requestCreateRadio(entity,
                wrapper.getInitiator(), wrapper.getSource(), 3);

        if (newNextInfo != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RenroVoPlayerManager", "resetRenroVoToken success newNextInfo:"
                        + newNextInfo.getAlbumAudioId() + "," + newNextInfo.getWrapper().getSongDisplayName() + "," + newNextInfo.getWrapper().getPagePath());
            }
            if (newNextInfo.getAlbumAudioId() == wrapper.getMixId()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("RenroVoPlayerManager", "resetRenroVoToken nextInfo equals");
                }
                newNextInfo.setAlbumAudioId(-1L);
                scheduleNextSongLoad(wrapper, false);
            }
            storeNextInfo(wrapper, newNextInfo);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RenroVoPlayerManager", "resetNextRenroVoPlayerEntity fail");
            }
        }
        return newNextInfo;
    }


    /**
     * Pairs the new next info with the song it was requested for; this is the match the second
     * clause in resolveNextInfo checks. Does nothing if the entity was cleared, for example by an
     * exit while a request was running.
     */
    private void storeNextInfo(KGTalleRel request, RenroVoNextInfo newInfo) {
        if (entity != null && newInfo != null) {
            entity.setAlbumAudioId(request.getMixId());
            entity.setNextInfo(newInfo);
            entity.setReserved(newInfo.getReserved());
            entity.addNextInfos(newInfo.getNextInfoQueue());
        }
    }


    /**
     * The delay is getDelayTime, plus 3 seconds when needRetry is false. Example: getDelayTime
     * 12000 gives 12000 ms on the first try and 15000 ms on the retry if it then still returns
     * 12000. The callback ignores the scheduled wrapper and reads whatever media is current when
     * it fires.
     */
    private void scheduleNextSongLoad(KGTalleRel wrapper, boolean needRetry) {

        if (!PlaybackServiceUtil.isFeatureAvailable()) {
            return;
        }

        long delayTime = getDelayTime();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RenroVoPlayerManager", "startLoadNextSongIndex "
                    + wrapper.getMixId() + "," + wrapper.getSongDisplayName() + ",needRetry:" + needRetry + ",delayTime:" + delayTime);
        }

        // Cancelling first makes only the most recent schedule fire.
        SubscriptionUtils.unsubscribeArray(loadSubscription);
        loadSubscription = Observable.just(wrapper)
                .delay(delayTime + (needRetry ? 0 : TimeUnit.SECONDS.toMillis(3)), TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<KGTalleRel>() {
                    @Override
                    public void call(KGTalleRel kgTalleRel) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("RenroVoPlayerManager", "startLoadNextSongIndex start get");
                        }

                        KGTalleRel wrapper = KGPlayerManager.getInstance().getCurrentMedia();

                        if (wrapper == null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("RenroVoPlayerManager", "startLoadNextSongIndex wrapper is null");
                            }
                            return;
                        }


                        // Passed as a user action, so a short cache triggers a refresh and a
                        // stored next equal to the current song is fetched again.
                        RenroVoNextInfo nextInfo = getNextInfo(wrapper, true);
                        if (nextInfo != null && nextInfo.isFinal()) {
                            if (DebugLog.anyLogEnabled) {
                                if (nextInfo.getWrapper() != null) {
                                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "onNextSongConfirm cur:"
                                            + wrapper.getSongDisplayName() + ",next:" + nextInfo.getWrapper().getSongDisplayName());
                                }
                            }
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("RenroVoPlayerManager", "startLoadNextSongIndex nextInfo fail retry");
                            }
                            // Only a first attempt retries, and it retries with needRetry false,
                            // so at most two attempts run per request.
                            if (needRetry) {
                                scheduleNextSongLoad(wrapper, false);
                            }
                        }

                    }
                });

    }

    /**
     * Time left before the stored next info may be refreshed: 1 second for local playback, 30
     * seconds with no entity, 0 with no next info. Otherwise it is 30 seconds minus the time since
     * its sequence; for example, a sequence 10 seconds old gives 20000 ms, and one older than 30
     * seconds gives 0.
     */
    private long getDelayTime() {

        if (RenroVoUtil.isLocalPlayback()) {
            return TimeUnit.SECONDS.toMillis(1);
        }

        long delayTime = TimeUnit.SECONDS.toMillis(30);

        if (entity != null) {
            if (entity.getNextInfo() != null) {
                RenroVoNextInfo info = entity.getNextInfo();
                long time = SystemClock.elapsedRealtime() - info.getSequence();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "getDelayTime time:" + time);
                }
                // elapsedRealtime below the sequence is clamped to 0 elapsed, which gives the full
                // 30-second wait.
                if (time <= 0) {
                    time = 0;
                }

                if (time <= TimeUnit.SECONDS.toMillis(30)) {
                    delayTime = TimeUnit.SECONDS.toMillis(30) - time;
                } else {
                    delayTime = 0;
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "getDelayTime nextInfo is null");
                }
                delayTime = 0;
            }

        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RenroVoPlayerManager", "getDelayTime entity is null");
            }
        }

        return delayTime;
    }


    /**
     * Local playback always counts as expired; otherwise more than 30 seconds must have passed
     * since the sequence.
     */
    private boolean isNextInfoExpired(long nextSequence) {
        return RenroVoUtil.isLocalPlayback() || SystemClock.elapsedRealtime() - nextSequence > TimeUnit.SECONDS.toMillis(30);
    }


    /**
     * Picks a uniform index from 1 to size-1, so entry 0 is never chosen. Example: 5 entries gives
     * nextInt(4)+1, in the range 1 to 4. No queue or fewer than 2 entries returns null.
     */
    public KGTalleRel getRandomWrapper() {
        KGTalleRel[] mHistory = PlaybackServiceUtil.getQueueWrappers();

        KGTalleRel wrapper = null;
        if (mHistory != null) {
            List<KGTalleRel> mLocalStack = Arrays.asList(mHistory);
            if (mLocalStack.size() >= 2) {
                int random = new SecureRandom().nextInt(mLocalStack.size() - 1) + 1;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("RenroVoPlayerManager", "getRadmonKGTalleRel random:" + random
                            + ", name:" + mLocalStack.get(random).getMixId() + "-" + mLocalStack.get(random).getSongDisplayName());

                }
                wrapper = mLocalStack.get(random);
            }
        }

        return wrapper;
    }

    public RenroVoEntity getEntity() {
        return entity;
    }


    public boolean isJumpMode() {
        return QuaraNoController.getInstance().canContinuePlayback();
    }


    public boolean isLoopMode() {
        return QuaraNoController.getInstance().isInRadioMode();
    }


    public void onStateChanged(boolean isPlaying) {
    }


    public boolean isFirstPlay() {
        return RenroVoUtil.isRadioFeatureEnabled();
    }


    public boolean isSwitchLoading() {
        return QuaraNoController.getInstance().isRadioPlaybackActive();
    }


    /**
     * Cancels any pending load. If the stored next is a real song other than this wrapper, the
     * entity is re-paired with the wrapper, so resolveNextInfo then returns that stored next
     * without fetching. The wrapper is only dereferenced on that path.
     */
    public void resetNextSong(KGTalleRel wrapper) {
        SubscriptionUtils.unsubscribeArray(loadSubscription);

        if (entity != null) {
            RenroVoNextInfo next = entity.getNextInfo();
            if (next != null && next.getAlbumAudioId() != -1 && next.getAlbumAudioId() != wrapper.getMixId()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "resetRenroVoNext next:" + next.getAlbumAudioId()
                            + ",entity:" + entity.getAlbumAudioId() + ",wrapper:" + wrapper.getMixId() + "-" + wrapper.getSongDisplayName());
                }
                entity.setAlbumAudioId(wrapper.getMixId());

            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RenroVoPlayerManager", "resetRenroVoNext nextInfo is null or mixid different");
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RenroVoPlayerManager", "resetRenroVoNext entity is null");
            }
        }


    }


    /**
     * Filters restricted tracks out of the player queue first, so the song-info update that
     * follows is sent after the queue has been filtered.
     */
    public void refreshPlayerState() {
        SongFeeFilter.filterRestrictedTracks(KGPlayerManager.getInstance().getQueueList());
        PlaybackServiceUtil.updateSongInfo("com.zaltatro.android.album_buy_status_change", null);
    }


    /**
     * Schedules with needRetry true: no extra 3 seconds, and one retry on failure.
     */
    public void requestNextSongLoad(KGTalleRel wrapper) {
        scheduleNextSongLoad(wrapper, true);
    }


}
