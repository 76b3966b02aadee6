package app.quarano;

import android.util.Pair;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.manager.ExtendedPlayQueue;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.renrovo.entity.RenroVoNextInfo;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.playback.filter.RenroVoUtil;
import renrovo.RenroVoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuaraNoController {
    public static final long PREFETCH_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(30);
    private volatile boolean inRadioMode;
    private volatile boolean switchLocked;
    private volatile boolean switchPending;
    private volatile boolean lastRadioMode;//上一个播放模式是否是电台
    private volatile boolean hookEnabled;
    private RadioQueueHooker queueHooker = new RadioQueueHooker();//电台接管老PlayQueue相关变量以及index获取下一首歌曲

    private QuaraNoController() {
        if (!AppState.isMasterProcess()) {
            throw new RuntimeException("only used in SupportProcess");
        }
    }

    private boolean checkCanSwitch() {
        if (isInRadioMode() && !RenroVoUtil.isLocalPlayback()) {
            if (SystemUtils.isSpecialDevice()) {
                return true;
            }
            AppState.removeCacheItem(AppState.getContext().getString(RenroVoUtil.getNoNetNextTip()));
            return false;
        }
        return true;
    }

    private boolean hasPlayedEnough(KGTalleRel wrapper) {
        //haveListenPart:歌曲是否存在试听部分
        if (wrapper.isListenPartPlayFlag()) {
            //有偏移时从偏移处开始计算播放时长
            HashOffset hashOffset = wrapper.getHashOffset();
            if (hashOffset != null) {
                return (getPlayer().getCurrentPosition() - hashOffset.getStartMs()) >= PREFETCH_THRESHOLD_MS;
            } else {
                return getPlayer().getCurrentPosition() >= PREFETCH_THRESHOLD_MS;
            }
        } else {
            return getPlayer().getCurrentPosition() >= PREFETCH_THRESHOLD_MS;
        }
    }

    public static QuaraNoController getInstance() {
        return InstanceHolder.getInstance();
    }

    private KGPlayerManager getPlayer() {
        return KGPlayerManager.getInstance();
    }

    private void broadcastSwitchStatus() {
        switchPending = false;
        if (isInRadioMode()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("QuaraNoExtend", "sendCanSwitchSongBroadcast");
            }
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.special_radio_jump_status_changed"));
        }
    }

    public boolean canGoPrevious(boolean showToast) {
        if (isInRadioMode()) {
            if (RenroVoUtil.isLocalPlayback()) {
                int retreatResult = queueHooker.retreat(false);
                if (retreatResult == PlayQueue.invalidIndex) {
                    if (showToast) {
                        AppState.removeCacheItem(AppState.getContext().getString(R.string.common_renrovo_previous_top));
                    }
                    return true;
                }
            } else {
                if (showToast) {
                    AppState.removeCacheItem(AppState.getContext().getString(RenroVoUtil.getNoPreviousTip()));
                }
                return true;
            }
        }
        return false;
    }

    public boolean canContinuePlayback() {
        if (!isRadioPlaybackActive()) {
            return true;
        }
        if (RenroVoUtil.isLocalPlayback()) {
            return true;
        }
        KGTalleRel wrapper = getPlayer().getCurrentMedia();
        boolean enough = wrapper == null || switchLocked || hasPlayedEnough(wrapper);
        if (enough && switchPending) {
            broadcastSwitchStatus();
        }
        return enough;
    }

    public boolean handleSwitchRequest(boolean isPreviousSong) {
        if (!checkCanSwitch()) {
            return true;
        } else if (getInstance().isInRadioMode()) {
            if (!getInstance().canContinuePlayback()) {
                AppState.removeCacheItem(AppState.getContext().getString(RenroVoUtil.getNextForbiddenTip()));
                return true;
            }
        }

        return !isPreviousSong && getInstance().canGoPrevious(true);
    }

    public void resetQueue() {
        queueHooker.clearHistory();
    }

    public boolean isInRadioMode() {
        //看均衡器的总开关是否打开
        if (!PlaybackServiceUtil.isEqualizerEnabled()) {
            return false;
        }
        //是否处于电台模式
        return inRadioMode;
    }

    public boolean isRadioPlaybackActive() {
        return isInRadioMode() && hookEnabled;
    }

    public void onTrackPlayed(long songId) {
        if (isInRadioMode()) {
            queueHooker.onTrackCompleted(songId);
        }
    }

    public void queueSong(KGTalleRel wrapper) {
        switchPending = true;
        setSwitchLocked(false);
        RenroVoPlayerManager.getInstance().requestNextSongLoad(wrapper);
    }

    public void warmUp() {

    }

    //设置当前是否处于电台模式，模式变化时记录日志
    public void setInRadioMode(boolean isInQuaraNoMode) {
        inRadioMode = isInQuaraNoMode;
        boolean inRadio = isInRadioMode();
        if (lastRadioMode != inRadio) {
            lastRadioMode = inRadio;
            PlayerLogger.logWithCallStack("QuaraNoExtend", "isInQuaraNoMode: " + inRadio);
        }
    }

    public void setSwitchLocked(boolean switchLocked) {
        this.switchLocked = switchLocked;
        broadcastSwitchStatus();
    }

    /**
     * After the player reloads its saved queue in radio mode: the radio's queue hook is put back
     * on the player when it was on, and the played history starts again for the reloaded queue.
     */
    public void restore() {
        queueHooker.clearHistory();
        if (hookEnabled) {
            getPlayer().setHooker(queueHooker, null);
        }
    }

    /** Whether the last play failed; KGPlayerManager sets it on a player error. */
    private volatile boolean playFailed;

    public void setPlayFailed(boolean playFailed) {
        this.playFailed = playFailed;
    }

    public void setHookEnabled(boolean hookEnabled) {
        this.hookEnabled = hookEnabled;
        getPlayer().setHooker(hookEnabled ? queueHooker : null, null);
    }

    private static class InstanceHolder {
        private static QuaraNoController instance = new QuaraNoController();

        static QuaraNoController getInstance() {
            return InstanceHolder.instance;
        }
    }

    private class RadioQueueHooker implements ExtendedPlayQueue.Hooker {
        private final ArrayList<Long> playedIds;
        private int playIndex;
        private boolean ignoreNextCompletion;

        private RadioQueueHooker() {
            playedIds = new ArrayList<>(0);
            playIndex = 0;
        }

        private synchronized void recordPlayed(long songMixId, boolean resetTail) {
            if (resetTail && playIndex > 0) {
                while (playedIds.size() > playIndex + 1) {
                    playedIds.remove(playedIds.size() - 1);
                }
            }
            if (playedIds.contains(songMixId)) {
                playedIds.remove(songMixId);
            } else {
                playIndex++;
            }
            playedIds.add(songMixId);
        }

        private void notifyIndexChanged(Pair<Integer, KGTalleRel> result) {
            if (result.first == PlayQueue.invalidIndex) {
                AppState.removeCacheItem("电台服务异常，请稍后重试");
                getPlayer().pause();
                getPlayer().reportError(1031);
            } else {
                ignoreNextCompletion = true;
            }
            getPlayer().setQueueIndex(result.first);
        }

        private void logPermissionCheck(KGTalleRel wrapper) {
            StringBuilder requestResult = new StringBuilder();
            requestResult.append(wrapper.getSongDisplayName()).append(",").append(wrapper.getMixId());
            if (wrapper.getTrackerInfo() != null) {
                requestResult.append(", have trackerInfo");
                boolean existInLocal = BelriVikUtils.isFileExisting(wrapper.getHashValueOrSq(), wrapper.getMixId(), wrapper.getSongDisplayName(), true, true);
                if (!existInLocal) {
                    requestResult.append(", no existInLocal");
                    wrapper.setPrimaryTrackerInfo(null);
                    boolean isMusicPkgSong = (MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) || MusicPkgFeeUtilsV3.isFeeOrSpecial(wrapper.getMusicTransParam()));
                    if (!isMusicPkgSong) {
                        requestResult.append(", normal song");
                    } else {
                        requestResult.append(", isMusicPkgSong or haveListenPart");
                        if (wrapper.getHashOffset() == null) {
                            requestResult.append(", no HashOffset");
                            //haveListenPart:歌曲是否存在试听部分
                            wrapper.setPartFlag(true);
                        } else {
                            requestResult.append(", have HashOffset");
                        }
                    }
                } else {
                    requestResult.append(", have existInLocal");
                }
            } else {
                requestResult.append(", trackerInfo is null");
                boolean isMusicPkgSong = MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) || MusicPkgFeeUtilsV3.isFeeOrSpecial(wrapper.getMusicTransParam());
                if (!isMusicPkgSong) {
                    requestResult.append(", normal song");
                } else {
                    requestResult.append(", isMusicPkgSong or haveListenPart");
                    if (wrapper.getHashOffset() == null) {
                        requestResult.append(", no HashOffset");
                        wrapper.setPartFlag(true);
                    } else {
                        requestResult.append(", have HashOffset");
                    }

                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("QuaraNoExtend", "checkPermission:" + requestResult.toString());
            }
        }

        private Pair<Integer, KGTalleRel> resolveIndex(Pair<Integer, KGTalleRel> result) {
            KGTalleRel wrapper;
            if (result.first == PlayQueue.invalidIndex) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("QuaraNoExtend", "applyIndex index is none");
                }
                wrapper = RenroVoPlayerManager.getInstance().getRandomWrapper();
                if (wrapper != null) {
                    Pair<Integer, KGTalleRel> wrapIndexPair = findInQueue(wrapper.getMixId());
                    if (wrapIndexPair != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("QuaraNoExtend", "applyIndex cache 1 index:" + wrapIndexPair.first + "," + wrapIndexPair.second.getMixId() + "-" + wrapIndexPair.second.getSongDisplayName());
                        }
                        logPermissionCheck(wrapIndexPair.second);
                        result = wrapIndexPair;
                    } else {
                        PlaybackServiceUtil.appendWrappersWithFees(new KGTalleRel[]{wrapper}, true);
                        wrapIndexPair = findInQueue(wrapper.getMixId());
                        if (wrapIndexPair != null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("QuaraNoExtend", "applyIndex cache 2 index:" + wrapIndexPair.first + "," + wrapIndexPair.second.getMixId() + "-" + wrapIndexPair.second.getSongDisplayName());
                            }
                            logPermissionCheck(wrapIndexPair.second);
                            result = wrapIndexPair;
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("QuaraNoExtend", "applyIndex add error");
                            }
                        }
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("QuaraNoExtend", "getNextInfo entity is null");
                    }
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("QuaraNoExtend", "applyIndex index:" + result.first + "," + result.second.getMixId() + "-" + result.second.getSongDisplayName());
                }
            }
            return result;
        }

        // 按mixId在播放队列中查找歌曲及其位置
        private Pair<Integer, KGTalleRel> findInQueue(long musicId) {
            int findIndex = PlayQueue.invalidIndex;
            List<KGTalleRel> wrappers = new ArrayList<>(getPlayer().getQueueList());
            KGTalleRel mediaWrapper = null;
            int i = 0;
            int size = wrappers.size();
            while (true) {
                if (i >= size) {
                    break;
                }
                KGTalleRel wrapper = wrappers.get(i);
                if (wrapper != null && wrapper.getMixId() == musicId) {
                    findIndex = i;
                    mediaWrapper = wrapper;
                    break;
                }
                i++;
            }
            if (findIndex == PlayQueue.invalidIndex) {
                return null;
            }
            return new Pair<>(findIndex, mediaWrapper);
        }

        //从电台获取下一首歌曲及其在播放队列中的位置
        private Pair<Integer, KGTalleRel> findNextSongIndex() {
            int result = PlayQueue.invalidIndex;
            if (!SystemUtils.isSpecialDevice()) {
                return new Pair<>(result, null);
            }
            RenroVoNextInfo info = RenroVoPlayerManager.getInstance().getNextInfo(getPlayer().getCurrentMedia(), false);
            if (info == null) {
                PlayerLogger.logWithCallStack("QuaraNoExtend", "getNextSongIndex fail info is null");
                return new Pair<>(PlayQueue.invalidIndex, null);
            }
            long audioId = info.getAlbumAudioId();
            long timestamp = info.getTimestamp();
            String currentToken = info.getRadioToken();
            Pair<Integer, KGTalleRel> pair = findInQueue(audioId);
            if (pair == null && info.getWrapper() != null) {
                PlaybackServiceUtil.appendWrappersWithFees(new KGTalleRel[]{info.getWrapper()}, true);
                pair = findInQueue(audioId);
            }
            if (pair != null) {
                TrackerInfo trackerInfo = pair.second.getTrackerInfo();
                if (trackerInfo == null) {
                    trackerInfo = new TrackerInfo();
                    pair.second.setPrimaryTrackerInfo(trackerInfo);
                }
                trackerInfo.setTimestamp(timestamp);
                trackerInfo.setRadioToken(currentToken);
                trackerInfo.setSourceType(2);
                return pair;
            }
            return new Pair<>(result, null);
        }

        private synchronized int getPlayIndexAt(int index) {
            Pair<Integer, KGTalleRel> result;
            if (index >= 0 && index < playedIds.size() && (result = findInQueue(playedIds.get(index))) != null && result.first != PlayQueue.invalidIndex) {
                return result.first;
            }
            return 0;
        }

        private int advance(boolean canUpdateIndex) {
            if (playIndex < playedIds.size() - 1) {
                int newIndex = playIndex + 1;
                int result = getPlayIndexAt(newIndex);
                if (canUpdateIndex) {
                    playIndex = newIndex;
                    notifyIndexChanged(new Pair<>(result, null));
                }
                return result;
            }

            Pair<Integer, KGTalleRel> result = findNextSongIndex();
            if (canUpdateIndex) {
                result = resolveIndex(result);
                notifyIndexChanged(result);
                if (result.first != PlayQueue.invalidIndex && result.second != null) {
                    recordPlayed(result.second.getMixId(), false);
                }
            }
            return result.first;
        }

        private void onTrackCompleted(long songMixId) {
            if (!isInRadioMode()) {
                return;
            }
            //切歌由本类发起时跳过一次记录
            if (ignoreNextCompletion) {
                ignoreNextCompletion = false;
                return;
            }
            recordPlayed(songMixId, true);
        }

        // 获取上一首的位置
        private int retreat(boolean canUpdateIndex) {
            if (!RenroVoUtil.isLocalPlayback()) {
                return PlayQueue.invalidIndex;
            }
            if (playIndex > 0) {
                int newIndex = playIndex - 1;
                int currentPlayIndex = getPlayIndexAt(newIndex);
                if (canUpdateIndex) {
                    playIndex = newIndex;
                    notifyIndexChanged(new Pair<>(currentPlayIndex, null));
                }
                return currentPlayIndex;
            }
            return PlayQueue.invalidIndex;
        }

        @Override
        public int next() {
            return advance(true);
        }

        @Override
        public int peekNextIndex() {
            return advance(false);
        }

        @Override
        public int getNextIndex() {
            return advance(false);
        }

        @Override
        public int cacheNextIndex() {
            if (!checkCanSwitch()) {
                getPlayer().reportError(1031);
                return getFallbackIndex();
            }
            return advance(true);
        }

        @Override
        public int getFallbackIndex() {
            return PlayQueue.invalidIndex;
        }

        @Override
        public int previous() {
            return retreat(true);
        }

        @Override
        public void handleError(Exception e) {
            getPlayer().reportError(1031);
        }

        @Override
        public int getPreviousIndex() {
            return retreat(false);
        }

        public synchronized void clearHistory() {
            playedIds.clear();
            playIndex = PlayQueue.invalidIndex;
        }
    }
}
