/*
 * Runs playback of a channel of audios through the shared player manager. playChannel turns the
 * channel's audios into the play queue, records the channel as current and installs a queue
 * hooker. The loader's later pages come back through onProgramPreloaded and onProgramAppended,
 * which add them to the queue only if the channel is still current. While installed, the hooker
 * sends next and previous navigation past items that NorriTiaUtils reports as completed, and falls
 * back to default queue behaviour when nothing is found. Each method except the constructor first
 * asks SwordProxy when SwordSwitches.switches4 is set, and returns early, or returns the proxy's
 * result, when the proxy reports support.
 */
package app.norritia;

import android.content.Intent;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;
import app.broadcast.BroadcastUtils;

import com.zaltatro.common.audiobook.entity.ChannelProgramResponse;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.player.manager.ExtendedPlayQueue;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.SeamlessModeUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class NorriTiaOperation {
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance
     * publishes a fully built object to other threads.
     */
    private volatile static NorriTiaOperation instance;

    /**
     * Channel being played, or null when none is active. playChannel, restoreChannel and
     * clearChannel write it from different call paths, so readers copy it into a local before use.
     * The program callbacks compare it by identity to drop pages that belong to a channel no
     * longer current.
     */
    private volatile CmmNorriTiaChannel currentChannel;
    private NorriTiaChannelLoader channelLoader;
    private NorriTiaHooker hooker;
    /**
     * Last mode passed to onEvbeVikPlayModeChanged, starting at 0. That method compares it with
     * the new mode to detect leaving DraneRa mode.
     */
    private int playMode = 0;
    /**
     * True means this class last removed its hooker, or the queue reported a hooker change. False
     * means NorriTiaHooker is installed.
     */
    private volatile boolean hookActive = true;

    private NorriTiaOperation() {
        hookActive = true;
        // One hooker instance is built once and reused each time setHookerEnabled(false) installs
        // it.
        hooker = new NorriTiaHooker();
        channelLoader = new NorriTiaChannelLoader();
    }

    public static NorriTiaOperation getInstance() {
        // When the proxy supports this call, its result is returned instead of the singleton and
        // no instance is created here.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 389549239976482L);
            if (result.isSupported) {
                return (NorriTiaOperation) result.result;
            }
        }
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (NorriTiaOperation.class) {
                if (instance == null) {
                    instance = new NorriTiaOperation();
                }
            }
        }
        return instance;
    }

    private KGPlayerManager getPlayerManagerInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389678088997408L);
            if (result.isSupported) {
                return (KGPlayerManager) result.result;
            }
        }
        return KGPlayerManager.getInstance();
    }

    /**
     * Static entry for player events. It reads the field directly rather than calling getInstance,
     * so an event that arrives before anyone asked for the singleton is ignored and creates no
     * instance.
     */
    public static void onOpenNewSong(KGPlayerManager manager, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(manager, kgTalleRel, null, 389652319193122L).isSupported) {
            return;
        }
        if (instance != null) instance.notifySongOpen(manager, kgTalleRel);

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("HRadioOperation", "onOpenNewSong:" + instance);
        }
    }

    public static void onPreNext(KGPlayerManager manager, KGTalleRel kgTalleRel, boolean z) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, kgTalleRel, z, null, 389656614160419L).isSupported) {
            return;
        }
        // As in onOpenNewSong, the event is dropped while no instance exists.
        if (instance != null) instance.notifyPreNext(manager, kgTalleRel, z);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("HRadioOperation", "onPreNext:" + instance);
        }
    }

    private void notifySongOpen(KGPlayerManager manager, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(manager, kgTalleRel, this, 389643729258528L).isSupported) {
            return;
        }
        checkPreload(manager, kgTalleRel);
    }

    private void notifyPreNext(KGPlayerManager manager, KGTalleRel kgTalleRel, boolean z) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, kgTalleRel, z, this, 389648024225825L).isSupported) {
            return;
        }
        onPreNextSong(manager, kgTalleRel, z);
    }

    public void onPreNextSong(KGPlayerManager manager, KGTalleRel kgTalleRel, boolean z) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, kgTalleRel, z, this, 389630844356133L).isSupported) {
            return;
        }
        // Only acts when DraneRa is enabled; the handler it reaches does nothing beyond debug
        // logging.
        if (SeamlessModeUtil.isDraneRaEnabled()) {
            onPreNorriTiaNext(manager, kgTalleRel, z);
        }
    }

    private void onPreNorriTiaNext(KGPlayerManager manager, KGTalleRel kgTalleRel, boolean z) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(manager, kgTalleRel, z, this, 389635139323430L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            // The start time is treated as milliseconds and truncated to whole seconds, so 95500
            // logs as 95.
            int playTimeBySecond = (int) (manager.getStartTime2() / 1000);
            DebugLog.logDebugPair("HRadioOperation", "onPreNorriTiaNext:" + kgTalleRel.getSongDisplayName() + ",playDuration:" + playTimeBySecond);
        }
    }

    /**
     * 剩余歌曲不足或后面没有可播放的歌曲时预加载下一页
     */
    public void checkPreload(KGPlayerManager manager, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(manager, kgTalleRel, this, 389626549388836L).isSupported) {
            return;
        }
        // Without a current channel there is no loader target, so nothing is preloaded.
        CmmNorriTiaChannel curChannel = getCurrentChannel();
        if (curChannel == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("HRadioOperation", "notifySongOpen:getCurrentChannelOnly null");
            }
            return;
        }
        int queueSize = manager.getQueueSize();
        int curIndex = manager.getCurrentIndex();
        // queueSize now counts the items from the current one to the end, inclusive. With 12
        // queued and index 10 the result is 2, so no preload by count; at index 11 it is 1 and a
        // preload starts.
        queueSize -= curIndex;
        // A copy of the queue list is passed so the check scans a fixed snapshot.
        boolean hasNext = NorriTiaUtils.hasPlayableAfter(manager.getCurrentIndex(), new ArrayList<>(manager.getQueueList()));
        // Preloads when only the current item is left, or when nothing after it is playable, for
        // example when every later item is completed.
        if (queueSize <= 1 || !hasNext) {
            preloadNextPage();
        }
    }

    private void preloadNextPage() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389617959454242L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("HRadioOperation", "preloadNextPageDatas:" + currentChannel);
        }
        // The volatile field is read once, so the loader receives a single value even if another
        // thread changes it.
        CmmNorriTiaChannel channel = currentChannel;
        channelLoader.loadNextPage(channel);
    }

    public void seek(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, this, 389600779584550L).isSupported) {
            return;
        }
        PlaybackServiceUtil.setRemoteIndex(index);
    }

    private void seekToPair(Pair<Integer, KGTalleRel> pair) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pair, this, 389686678932002L).isSupported) {
            return;
        }
        // Used by the hooker when a computed index must also be applied. It moves the player
        // manager's queue index to the pair's index.
        getPlayerManagerInstance().setQueueIndex(pair.first);
    }

    public void pause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389665204095013L).isSupported) {
            return;
        }
        PlaybackServiceUtil.pause(79);
    }

    public void stopPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389660909127716L).isSupported) {
            return;
        }
        PlaybackServiceUtil.jumpToIndex(8);
    }

    public String playChannel(CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(channel, this, 389587894682659L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("HRadioOperation", "playChannel.start:" + channel);
        }
        // Pending loader work is cancelled before the queue is replaced.
        channelLoader.cancelLoading();
        // A channel with no audios ends any active channel with mode 0 and returns an empty string
        // without touching the queue.
        if (!NorriTiaUtils.hasAudios(channel)) {
            exitChannel(0);
            return "";
        }
        SeamlessModeUtil.applySeamlessMode();

        KGTalleRel[] kgMusicWrappers = NorriTiaUtils.toWrapperArray(channel.getAudios());
        // The whole audio list is handed to the playback service with the channel's start position
        // and auto-start flag. The service's string is what this method returns.
        final String result = PlaybackServiceUtil.getPlayUrls(kgMusicWrappers, channel.getStartPosition(),
                true, channel.isAutoStart(), true);
        // Must be assigned before loadPage below, because loadPage only loads when the requested
        // channel matches currentChannel by page and id. Otherwise it would return -1.
        currentChannel = channel;
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("HRadioOperation", "playChannel.end:" + currentChannel);
            DebugLog.logInfoWithStack("HRadioOperation", "playChannel result:" + result + " ," +
                    channel.isAutoStart() + " ," + "songs.size:" + (kgMusicWrappers == null ? "null" : kgMusicWrappers.length));
        }
        // false installs NorriTiaHooker (see setHookerEnabled), so queue navigation goes through
        // the skip-completed logic.
        setHookerEnabled(false);
        // A short first page triggers another fetch. With 6 audios, loadPage asks the loader for a
        // page of 10, and the result arrives later through the program callbacks.
        if (kgMusicWrappers != null && kgMusicWrappers.length < 10) {
            //如果不满10首,则继续拉取
            loadPage(channel, 10);
        }

        return result;
    }

    public void playNext() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389592189649956L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("HRadioOperation", "next:" + getPlayerManagerInstance().getQueueSize());
        }
        // Skips the request when the queue is empty.
        if (getPlayerManagerInstance().getQueueSize() > 0)
            PlaybackServiceUtil.playNext(152);
    }

    public void playPrevious() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389596484617253L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("HRadioOperation", "previous:" + getPlayerManagerInstance().getQueueSize());
        }
        // Same empty-queue guard as playNext.
        if (getPlayerManagerInstance().getQueueSize() > 0)
            PlaybackServiceUtil.playPrevious(153);
    }

    /**
     * 刷新位置
     */
    public void refreshPlayPosition() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389622254421539L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("HRadioOperation", "refreshPlayPosition");
        }
        // Delegates entirely to the loader.
        channelLoader.refreshChannel();
    }

    /**
     * 恢复队列
     */
    public void restoreChannel(List<KGTalleRel> queue) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(queue, this, 389673794029607L).isSupported) {
            return;
        }
        CmmNorriTiaChannel savedChannel = NorriTiaChannelStore.getSavedChannel();
        // When a channel was saved and the given queue has items, the saved channel takes that
        // queue as its audios and becomes current. Otherwise the play mode is reset to 0.
        if (savedChannel != null && CollectionUtils.isNotEmpty(queue)) {
            savedChannel.setAudios(queue);
            currentChannel = savedChannel;

            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("HRadioOperation", "restoreChannel:" + savedChannel);
            }
        } else {
            PlaybackServiceUtil.setPlayMode(0);
        }
    }

    /**
     * 保存当前频道
     */
    public void saveCurrentChannel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389669499062310L).isSupported) {
            return;
        }
        // Passes the current channel to the store even when it is null; only the log line is
        // guarded.
        NorriTiaChannelStore.saveChannel(currentChannel);
        if (DebugLog.debugEnabled && currentChannel != null) {
            DebugLog.logDebugPair("HRadioOperation", "saveCurChannel:" + currentChannel.toSaveJson());
        }
    }

    /**
     * 为true时移除hooker,否则设置hooker
     */
    public void setHookerEnabled(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, this, 389682383964705L).isSupported) {
            return;
        }
        // A true argument clears both the hooker and its change listener; false installs the
        // shared hooker together with hookerChangeListener.
        if (enable) {
            getPlayerManagerInstance().setHooker(null, null);
            hookActive = true;
        } else {
            getPlayerManagerInstance().setHooker(hooker, hookerChangeListener);
            hookActive = false;
        }
    }

    public boolean canLoadMore() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389605074551847L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("HRadioOperation", "canLoadMore:" + currentChannel);
        }
        // Copied once so the null check and the call see the same channel. With no channel the
        // answer is false.
        CmmNorriTiaChannel channel = currentChannel;
        if (channel != null) {
            return channel.canLoadMore();
        }
        return false;
    }

    public void clearChannel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389553534943779L).isSupported) {
            return;
        }
        currentChannel = null;
    }

    /**
     * 清除队列
     */
    public void clearQueue() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389575009780768L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("HRadioOperation", "clearQueue:" + currentChannel);
        }
        // The channel is cleared and mode 0 set, if a channel was active, before all playback
        // stops.
        exitChannel(0);
        PlaybackServiceUtil.stopAllPlayback(true);
    }

    /**
     * 退出当前频道
     *
     * @param targetPlayMode 目标模式
     */
    public void exitChannel(int targetPlayMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(targetPlayMode, this, 389579304748065L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("HRadioOperation", "exitNorriTiaChannel:" + currentChannel);
        }
        // When no channel is active, nothing changes, including the play mode.
        if (currentChannel != null) {
            clearChannel();
            PlaybackServiceUtil.setPlayMode(targetPlayMode);
        }
    }

    /**
     * 获取当前频道id
     */
    public int getChannelId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389562124878373L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns -1 both when the service helper reports the feature disabled and when no channel
        // is active.
        if (!NorriTiaServiceHelper.isNorriTiaEnabled()) {
            return -1;
        }
        CmmNorriTiaChannel channel = currentChannel;
        return channel != null ? channel.getId() : -1;
    }

    /**
     * 获取当前频道 带歌曲列表
     */
    public CmmNorriTiaChannel getChannelWithAudios() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389570714812967L);
            if (result.isSupported) {
                return (CmmNorriTiaChannel) result.result;
            }
        }
        CmmNorriTiaChannel channel = currentChannel;
        if (channel != null) {
            KGPlayerManager playerManager = getPlayerManagerInstance();
            // Overwrites the current channel's audios with the live queue, so the caller also sees
            // pages appended since playChannel. This mutates the shared current channel itself.
            channel.setAudios(playerManager.getQueueList());
        }
        return channel;
    }


    public CmmNorriTiaChannel getCurrentChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 389566419845670L);
            if (result.isSupported) {
                return (CmmNorriTiaChannel) result.result;
            }
        }
        return currentChannel;
    }

    /**
     * 加载更多
     */
    public int loadMore(CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(channel, this, 389609369519648L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Pages requested here hold 20 items, against 10 for the top-up in playChannel.
        return loadPage(channel, 20);
    }

    public int loadPage(CmmNorriTiaChannel channel, @IntRange(from = 1) int size) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(channel, size, this, 389613664486945L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        CmmNorriTiaChannel curChannel = currentChannel;
        // Loads only when the given channel matches the current one by pull-up page and id. The
        // loader receives the stored current channel, not the argument. For example, with current
        // id 5 on page 3, a request for id 5 page 3 loads and returns 0. If the current channel
        // has moved to page 4, the request returns -1.
        if (curChannel != null &&
                channel.getPullUpPage() == curChannel.getPullUpPage() &&
                curChannel.getId() == channel.getId()) {
            channelLoader.loadPageWithSize(curChannel, size);
        } else {
            return -1;
        }
        return 0;
    }

    public void onEvbeVikPlayModeChanged(int playMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playMode, this, 389583599715362L).isSupported) {
            return;
        }
        // The new mode is checked first. A DraneRa mode installs the hooker even if it is already
        // installed.
        boolean oldLong = SeamlessModeUtil.isDraneRaMode(playMode);
        if (oldLong) {
            setHookerEnabled(false);
        } else {
            // Leaving DraneRa removes the hooker only while hookActive is false. After the queue
            // reports a hooker change, that flag is already true and no removal is made.
            if (!hookActive) {
                setHookerEnabled(true);
            }
            // Compares against the previous mode. Going from DraneRa to mode X clears the channel
            // and sets mode X through exitChannel.
            if (SeamlessModeUtil.isDraneRaMode(this.playMode)) {
                exitChannel(playMode);
            }
        }
        // Stored only after the comparison above, which needs the old value.
        this.playMode = playMode;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("HRadioOperation", "onEvbeVikPlayModeChanged.isNorriTiaMode:" + SeamlessModeUtil.isDraneRaMode(playMode));
        }
    }

    void onProgramPreloaded(ChannelProgramResponse fetchProgramList, CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(fetchProgramList, channel, this, 389690973899299L).isSupported) {
            return;
        }
        CmmNorriTiaChannel curChannel = currentChannel;
        // Identity check: a page fetched for a channel that has since been replaced or cleared is
        // ignored.
        if (curChannel == channel) {
            //有数据
            if (fetchProgramList != null && CollectionUtils.isNotEmpty(fetchProgramList.getCompletePosMusicWrappers())) {
                List<KGTalleRel> completePosMusicWrappers = fetchProgramList.getCompletePosMusicWrappers();
                KGTalleRel[] wrappers = NorriTiaUtils.toWrapperArray(completePosMusicWrappers);
                // The page is converted and appended to the end of the queue with the flag true.
                PlaybackServiceUtil.appendWrappersWithFees(wrappers, true);
                Intent intent = new Intent("com.zaltatro.android.norritia.queue_auto_append");
                // This path broadcasts the preload extra as false; onProgramAppended sends true.
                intent.putExtra("key_norritia_append_program_preload", false);
                BroadcastUtils.sendGlobalBroadcast(intent);
            }
        }
    }

    void onProgramAppended(ChannelProgramResponse fetchProgramList, CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(fetchProgramList, channel, this, 389695268866596L).isSupported) {
            return;
        }
        CmmNorriTiaChannel curChannel = currentChannel;
        if (curChannel == channel) {
            //有数据
            if (fetchProgramList != null && CollectionUtils.isNotEmpty(fetchProgramList.getCompletePosMusicWrappers())) {
                List<KGTalleRel> completePosMusicWrappers = fetchProgramList.getCompletePosMusicWrappers();
                //append
                KGTalleRel[] wrappers = NorriTiaUtils.toWrapperArray(completePosMusicWrappers);
                PlaybackServiceUtil.appendWrappersWithFees(wrappers, true);
                // Checks from the start of the new page only. If it holds nothing playable, the
                // next page is requested at once, so a page of completed items does not stall the
                // queue.
                boolean hasNext = NorriTiaUtils.hasPlayableAfter(0, completePosMusicWrappers);
                if (!hasNext) {
                    //没有下一个可播放的歌曲, 继续拉取
                    preloadNextPage();
                }
                Intent intent = new Intent("com.zaltatro.android.norritia.queue_auto_append");
                intent.putExtra("key_norritia_append_program_preload", true);
                BroadcastUtils.sendGlobalBroadcast(intent);
            }
        }
    }


    /**
     * Installed as the queue's hooker while a channel plays. The peek-style methods compute an
     * index without moving. next, cacheNextIndex and previous also apply the index through
     * seekToPair. Any result above PlayQueue.invalidIndex counts as found; otherwise the no-op
     * parent's answer is used.
     */
    private class NorriTiaHooker extends ExtendedPlayQueue.Hooker.NoOpHooker {
        @Override
        public int getPreviousIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 389716743703585L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            int previous = computePreviousIndex(false);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "getPreviousIndex:" + previous);
            }
            // Falls back to the parent when no earlier non-completed item exists.
            return previous > PlayQueue.invalidIndex ? previous : super.getPreviousIndex();
        }

        private Pair<Integer, KGTalleRel> getPreviousPair(final int curIndex) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(curIndex, this, 389742513507367L);
                if (result.isSupported) {
                    return (Pair) result.result;
                }
            }
            int targetIndex = PlayQueue.invalidIndex;
            KGTalleRel targetWrapper = null;
            // Works on a copy of the queue, taken after the caller checked curIndex against a size
            // it read separately.
            List<KGTalleRel> queueLists = new ArrayList<>(getPlayerManagerInstance().getQueueList());
            int start = curIndex - 1;
            // Scans backward from just before the current index to 0 and stops at the first item
            // not completed. With current 5, items 4 and 3 completed and 2 not, the result is (2,
            // item 2). If none is found, the result is (invalidIndex, null).
            for (int i = start; i >= 0; i--) {
                KGTalleRel wrapper = queueLists.get(i);
                if (!NorriTiaUtils.isCompleted(wrapper)) {
                    targetIndex = i;
                    targetWrapper = wrapper;
                    break;
                }
            }
            return new Pair<>(targetIndex, targetWrapper);
        }

        private Pair<Integer, KGTalleRel> getNextPair(final int curIndex) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(curIndex, this, 389751103442465L);
                if (result.isSupported) {
                    return (Pair) result.result;
                }
            }
            List<KGTalleRel> queueLists = new ArrayList<>(getPlayerManagerInstance().getQueueList());
            // The forward search is left to NorriTiaUtils on a snapshot of the queue.
            return NorriTiaUtils.findNextPlayable(queueLists, curIndex);
        }


        private int computeNextIndex(final boolean apply) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(apply, this, 389746808475168L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            final int curIndex = getPlayerManagerInstance().getCurrentIndex();
            int queueSize = getPlayerManagerInstance().getQueueSize();
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "nextIndex:" + curIndex + "," + queueSize);
            }
            // Searches only when the current item has a successor. With 8 queued, index 6 searches
            // but index 7, the last, returns invalidIndex, so the caller falls back to the parent.
            if (curIndex >= 0 && curIndex < queueSize - 1) {
                Pair<Integer, KGTalleRel> pair = getNextPair(curIndex);
                // When apply is true, the found index is set on the player manager before it is
                // returned.
                if (apply) {
                    seekToPair(pair);
                }
                return pair.first;
            }
            return PlayQueue.invalidIndex;
        }

        private int computePreviousIndex(final boolean apply) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(apply, this, 389738218540070L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            final int curIndex = getPlayerManagerInstance().getCurrentIndex();
            int queueSize = getPlayerManagerInstance().getQueueSize();
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "previousIndex:" + curIndex + "," + queueSize);
            }
            // Unlike the forward case, index 0 is allowed; its backward scan finds nothing and
            // yields invalidIndex.
            if (curIndex >= 0 && curIndex < queueSize) {
                Pair<Integer, KGTalleRel> pair = getPreviousPair(curIndex);
                if (apply) {
                    seekToPair(pair);
                }
                return pair.first;
            }
            return PlayQueue.invalidIndex;
        }

        @Override
        public int getNextIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 389733923572773L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Computes without moving the queue.
            int nextIndex = computeNextIndex(false);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "getNextIndex:" + nextIndex);
            }
            return nextIndex > PlayQueue.invalidIndex ? nextIndex : super.getNextIndex();
        }

        @Override
        public int peekNextIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 389725333638179L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Same calculation as getNextIndex, falling back to the parent's peek.
            int nextIndex = computeNextIndex(false);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "getAutoNextIndex:" + nextIndex);
            }
            return nextIndex > PlayQueue.invalidIndex ? nextIndex : super.peekNextIndex();
        }

        @Override
        public int next() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 389729628605476L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // apply is true, so the queue index is moved to the found item before returning.
            int nextIndex = computeNextIndex(true);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "next:" + nextIndex);
            }
            return nextIndex > PlayQueue.invalidIndex ? nextIndex : super.next();
        }

        @Override
        public int cacheNextIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 389721038670882L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Also applies the move, like next.
            int nextIndex = computeNextIndex(true);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "autoNext:" + nextIndex);
            }
            return nextIndex > PlayQueue.invalidIndex ? nextIndex : super.cacheNextIndex();
        }

        @Override
        public int previous() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 389712448736288L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Applies the backward move through seekToPair before returning.
            int previousIndex = computePreviousIndex(true);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("HRadioOperation", "previous:" + previousIndex);
            }
            return previousIndex > PlayQueue.invalidIndex ? previousIndex : super.previous();
        }

    }

    /**
     * Field initializers run before the constructor body, so this listener exists whenever
     * setHookerEnabled passes it to the player manager.
     */
    private ExtendedPlayQueue.HookerChangeListener hookerChangeListener = new ExtendedPlayQueue.HookerChangeListener() {
        @Override
        public void onHookerChanged(String dbgInfo) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dbgInfo, this, 388707426373670L).isSupported) {
                return;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("HRadioOperation", "onHookerChange:" + dbgInfo);
            }
            // Marks the hooker as no longer installed by this class, so a later non-DraneRa mode
            // change does not try to remove it again.
            hookActive = true;
        }
    };

}
