/*
 * Keeps a PlayQueue of media and turns queue moves into loads of the current item through the
 * abstract loadDataSource. Most methods first offer the call to SwordProxy, and when the result
 * isSupported they return that result or skip their body. Next and previous move the queue and
 * then go through startFadeOutAndLoadDataSource, which either loads at once or starts a volume
 * fade whose listener does the load; onCompletion runs playAutoNext. The songNewEhc value is
 * shared by these paths, and only the value 135 makes isSongEhcMatched true, which decides whether
 * onLoadStarted fires. When intercepting is on and the queue sits on its last item, both next
 * paths hand off to the intercept callback instead of advancing.
 */
package com.zaltatro.common.player.manager;

import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.common.player.syncplayer.PartyManager;
import app.context2.AppState;
import app.draderex.PersonFmMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public abstract class QueuePlayerManager<T extends IMedia> extends BasePlayerManager implements IQueuePlayerManager<T> {
    /**
     * Media last handed to setPlayingMedia; nothing else in this class writes it.
     */
    protected T preparedMedia = null;
    /**
     * Built during field initialization, before any subclass constructor body runs, so an override
     * of createPlayQueue can't rely on subclass fields being set.
     */
    protected PlayQueue<T> playQueue = createPlayQueue();
    protected volatile int playingIndex = -1;


    /**
     * Music volume read at the latest setPlayingMedia call; -1 until the first call.
     */
    protected int sysCode = -1;
    /**
     * Volume from the call before the latest one; on the first call it copies sysCode, so both
     * start equal.
     */
    protected int prevSysCode = -1;

    /**
     * When true, a next request on the queue's last item goes to interceptCallback instead of
     * moving on.
     */
    public boolean intercepting = false;
    /**
     * Set once the callback has fired; while intercepting stays on, it makes playAutoNext skip
     * onPreNext.
     */
    protected boolean intercepted = false;
    public interface OnInterceptCycleCallback {
        /**
         * autoNext is true from playAutoNext, and from playNext it is the current isSongEhcMatched
         * value.
         */
        void onIntercept(boolean autoNext);
    }
    protected OnInterceptCycleCallback interceptCallback;

    protected volatile MusicConInfo[] conInfos;

    public void setIntercepting(boolean isInterceptor) {
        // When SwordProxy reports the call as supported, its outcome replaces the body below; the
        // same check opens most methods here.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isInterceptor, this, 451237854631981L).isSupported) {
            return;
        }
        this.intercepting = isInterceptor;
    }

    public void setOnInterceptCycleCallback(OnInterceptCycleCallback callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 451233559664684L).isSupported) {
            return;
        }
        this.interceptCallback = callback;
    }
    public T getPreparedMedia() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451242149599278L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return preparedMedia;
    }

    public int getLastIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451156250252330L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playQueue.cacheNextIndex();
    }

    public T getLastMedia() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451173430121518L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return playQueue.getItem(playQueue.cacheNextIndex());
    }

    public int getHistorySize(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451169135154221L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playQueue.getPlayMode();
    }

    public PlayQueue<T> getPlayQueue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451216379795496L);
            if (result.isSupported) {
                return (PlayQueue<T>) result.result;
            }
        }
        return playQueue;
    }

    public List<T> getQueueList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451160545219627L);
            if (result.isSupported) {
                return (List<T>) result.result;
            }
        }
        return playQueue.getQueue();
    }

    public int getQueueSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451177725088815L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playQueue.size();
    }
    /**
     * Delegates to the queue and returns its boolean outcome, with resetPlay passed through
     * unchanged.
     */
    public boolean replaceQueue(List<T> queue, boolean resetPlay) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(queue, resetPlay, this, 451143365349935L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return playQueue.replaceQueue(queue, resetPlay);
    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451203494893101L).isSupported) {
            return;
        }
        super.onCompletion();
        // Auto-advance runs outside party mode, and in party mode only while the party is playing.
        if (!isPartyMode() || PartyManager.getInstance().isPartyPlaying()) {
            playAutoNext();
        }
    }

    public boolean isSongEhcMatched() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451121890513450L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact value 135 counts as matched; 0, 46 and 47, the values set in this class,
        // all give false.
        return songNewEhc == 135;
    }

    @Override
    public void play() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451199199925804L).isSupported) {
            return;
        }
        // A source that is already prepared or still loading goes to the base play(); only
        // otherwise is the current item loaded afresh.
        if (mIsDataSourcePrepared || mIsLoadDataSource) {
            if (mIsLoadDataSource) {
                PlayerLogger.logPlayerEvent("QueuePlayerManager", "KGPlayerManager super.play() mIsLoadDataSource true");
            }
            super.play();
            return;
        }

        T media = getCurrentMedia();
        // With no current item there is nothing to load, so the failure is reported to ERM with
        // code 11600063 and sub-code 123 instead.
        if (media != null) {
            PlayerLogger.logSimple("QueuePlayerManager", "play then loadDataSource");
            loadDataSource(media, true);
        } else
            ERM.getInstance().reportError(11600063, 123);
    }

    /**
     * Subclasses start loading media here; every play path in this class ends in this call, always
     * with needsUpdate true.
     */
    public abstract void loadDataSource(T media, boolean needsUpdate);

    /**
     * success and position are not read by this body; only the media and the volume readings are
     * stored.
     */
    public void setPlayingMedia(T media, boolean success, long position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(media, success, position, this, 451212084827695L).isSupported) {
            return;
        }
        preparedMedia = media;
        // The old reading shifts into prevSysCode before a new one is taken, e.g. volume 7 then 5
        // leaves prevSysCode 7 and sysCode 5.
        if (sysCode != -1)
            prevSysCode = sysCode;
        sysCode  = SystemUtils.getCurrentMusicVolume(AppState.getContext());
        if(prevSysCode==-1)
            prevSysCode = sysCode;
    }

    public void playNext() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451100415676461L).isSupported) {
            return;
        }
        // The hook runs before the intercept check, so it fires even when the move is intercepted.
        onPreNext(false);
        // On the last item with intercepting on, nothing is loaded; intercepted is set only if a
        // callback is registered.
        if(this.intercepting && this.playQueue.isLast()){
            if(this.interceptCallback != null){
                this.interceptCallback.onIntercept(isSongEhcMatched());
                this.intercepted = true;
            }
            return;
        }
        // nextManual gives the index of the following item; a null item there means the queue has
        // run out, and onQueueEnd(false) is called instead of loading.
        int nextIndex = this.playQueue.nextManual();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("QueuePlayerManager", "next()---nextIndex:" + nextIndex);
        }
        T media = playQueue.getItem(nextIndex);
        if (media == null) {
            onQueueEnd(false);
            return;
        }
        // Scene 3 marks a manual next; in this body the scene value only reaches the proxy check.
        startFadeOutAndLoadDataSource(3);
    }

    @Override
    public void startFadeOutAndLoadDataSource(int sence) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sence, this, 451224969730090L).isSupported) {
            return;
        }
        // Fade first when fading is enabled and either the play is not automatic,
        // DradeRexHelper.isGuessChannelActive() holds or isPlayingNewPersonFm() holds; the load
        // then happens in volumeFadeListener.
        if (checkFadeInAndOut()
                && (!isAutoPlay() || DradeRexHelper.isGuessChannelActive() || PersonFmMode.INSTANCE.isPlayingNewPersonFm())
        ) {
            startPlayerFade(2, this.volumeFadeListener, 0);
        } else {
            T media = getCurrentMedia();
            if (media != null) {
                // A value of 0 becomes 47, which is not 135, so onLoadStarted below fires only
                // when songNewEhc was already 135 before this call.
                if (songNewEhc == 0) {
                    setSongNewEhc(47);
                }
                prepareMedia(media, isSongEhcMatched());
                loadDataSource(media, true);
                if (isSongEhcMatched()) {
                    onLoadStarted();
                }
            } else {
                handleNoMedia();
            }
        }
    }

    /**
     * Hook for a direct load that finds no current item; empty here apart from the proxy check.
     */
    public void handleNoMedia() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451113300578856L).isSupported) {
            return;
        }
    }

    /**
     * Hook given the media about to load and whether the match flag held; empty here apart from
     * the proxy check.
     */
    public void prepareMedia(T media, boolean success) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(media, success, this, 451117595546153L).isSupported) {
            return;
        }
    }

    /**
     * Each callback loads the current item after prepareMedia and sets songNewEhc to 46 just
     * before the load.
     */
    public MediaFadeInAndOut.VolumeFadeListener volumeFadeListener = new MediaFadeInAndOut.VolumeFadeListener() {
        @Override
        public void onFadeStart() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451469782869547L).isSupported) {
                return;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfo("QueuePlayerManager", "loadDataSourceFadeListener: onFadeInterrupt");
            }
            T media = getCurrentMedia();
            if (media != null) {
                // The match flag is read before the value changes to 46, so prepareMedia sees the
                // state from before the fade.
                boolean isSuccess = isSongEhcMatched();
                prepareMedia(media, isSuccess);
                setSongNewEhc(46);
                loadDataSource(media, true);
            } else {
                // Sub-code 125 is used by both callbacks when the queue has no current item.
                ERM.getInstance().reportError(11600063, 125);
            }
        }

        @Override
        public void onFadeComplete() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451465487902250L).isSupported) {
                return;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfo("QueuePlayerManager", "loadDataSourceFadeListener: onFadeEnd");
            }
            T media = getCurrentMedia();
            if (media != null) {
                boolean isSuccess = isSongEhcMatched();
                prepareMedia(media, isSuccess);
                setSongNewEhc(46);
                loadDataSource(media, true);
                // Unlike onFadeStart, the completion path also signals onLoadStarted, using the
                // flag read before the change to 46.
                if (isSuccess) {
                    onLoadStarted();
                }
            } else {
                ERM.getInstance().reportError(11600063, 125);
            }
        }
    };


    public void playByIndex(int index) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(index, this, 451194904958507L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("QueuePlayerManager", "playByIndex:" + index);
        }
        // The index is set before reading the current item, so the load uses the item at that
        // index; with none there, ERM gets sub-code 122.
        playQueue.setCurrentIndex(index);
        T media = getCurrentMedia();
        if (null != media)
            loadDataSource(media, true);
        else
            ERM.getInstance().reportError(11600063, 122);
    }
    public void setQueueIndex(int index){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(index, this, 451190609991210L).isSupported) {
            return;
        }
        // Moves the position without loading anything, unlike playByIndex.
        playQueue.setCurrentIndex(index);
    }

    public void playAutoNext() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451104710643758L).isSupported) {
            return;
        }
        // onPreNext is skipped only when intercepting and intercepted are both true.
        if(!this.intercepting || (this.intercepting && !this.intercepted)) {
            onPreNext(true);
        }
        if(this.intercepting && this.playQueue.isLast()){
            if(this.interceptCallback != null){
                // The automatic path always reports true to the callback.
                this.interceptCallback.onIntercept(true);
                this.intercepted = true;
            }
            return;
        }
        // getNextIndex chooses the following item by the queue's own rules; onAutoNext runs after
        // that choice and before the item is read.
        int nextIndex = playQueue.getNextIndex();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("QueuePlayerManager", "autoNext:" + getCurrentIndex());
        }
        onAutoNext();
        T media = playQueue.getItem(nextIndex);
        // prepareMedia is called even when media is null; a null item ends the queue with
        // onQueueEnd(true), otherwise the load is followed by onLoadStarted.
        prepareMedia(media, true);
        if (null != media) {
            loadDataSource(media, true);
            onLoadStarted();
        } else {
            onQueueEnd(true);
        }
    }

    public void onLoadStarted() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451126185480747L).isSupported) {
            return;
        }
    }

    /** Hook for a load that found no data source for its media; KGPlayerManager stops and reports it. */
    public void onLoadDataSourceNull() {
    }

    /**
     * Hook for running past the end of the queue; userOp is true from playAutoNext and false from
     * playNext. Empty here apart from the proxy check.
     */
    public void onQueueEnd(boolean userOp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userOp, this, 451109005611055L).isSupported) {
            return;
        }
    }


    public void setPlayMode(int playMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playMode, this, 451164840186924L).isSupported) {
            return;
        }
        playQueue.setPlayMode(playMode);
    }

    /** The queue's play mode (the mode setPlayMode gives the queue). */
    public int getPlayMode() {
        return playQueue.getPlayMode();
    }

    /**
     * Puts a list of media in the queue: with clear it becomes the whole queue (a null list
     * leaves it empty), else it is appended after the last item.
     */
    @SuppressWarnings("unchecked")
    public void addMediaList(List<T> list, boolean clear) {
        if (clear) {
            playQueue.setQueue(list);
        } else if (list != null && !list.isEmpty()) {
            // Appending goes at index size(), after the last item; toArray yields an IMedia[],
            // which is why the cast to T[] is unchecked.
            playQueue.insertAt(playQueue.size(), (T[]) list.toArray(new IMedia[0]));
        }
    }

    /**
     * Factory called from the playQueue field initializer; the default makes an empty PlayQueue.
     */
    public PlayQueue<T> createPlayQueue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451096120709164L);
            if (result.isSupported) {
                return (PlayQueue<T>) result.result;
            }
        }
        return new PlayQueue<T>();
    }

    public void setSkipInsertData(boolean skipInsertData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(skipInsertData, this, 451087530774570L).isSupported) {
            return;
        }
        playQueue.setSkipInsertData(skipInsertData);
    }

    @Override
    public T getCurrentMedia() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451134775415341L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Null-guarded, so a missing queue gives null rather than an exception.
        return playQueue == null ? null : playQueue.getCurrent();
    }

    public void playPrevious() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451130480448044L).isSupported) {
            return;
        }
        // The queue moves back first, so the load below reads the earlier item; scene 2 marks a
        // previous request.
        playQueue.moveToPrevious();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("QueuePlayerManager", "previous:" + getCurrentIndex());
        }
        startFadeOutAndLoadDataSource(2);
    }

    public void clearQueueFlags() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451091825741867L).isSupported) {
            return;
        }
        // Clears the insert-play flag on every item by position; an empty queue leaves nothing to
        // do.
        for (int i = 0; i < playQueue.size(); i++) {
            playQueue.setInsertPlay(playQueue.getItem(i), false);
        }
    }

    /**
     * Shared state read by isSongEhcMatched; volatile, so a value set from a fade callback is seen
     * by the other paths.
     */
    protected volatile int songNewEhc = 0;

    public void setSongNewEhc(int newehcc) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newehcc, this, 451229264697387L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("QueuePlayerManager", "setSongNewEHC: newehcc = " + newehcc);
        }
        songNewEhc = newehcc;

    }

    public int getCurrentIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451186315023913L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playQueue.getCurrentIndex();
    }

}
