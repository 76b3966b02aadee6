package com.zaltatro.framework.service;
import android.text.TextUtils;
import app.bundle.ExtraBundle;
import app.degrade.PlayConfigUtil;
import app.misc2.PlayQueueManager;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.AppLog;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.statistics.easytrace.task.AppInfo2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.LinkedHashMap;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private QueueInfo queueInfo;
    public final int statePreparing;
    private int playMode;
    private long fadeInEndMs;
    private volatile boolean bufferingPaused2;
    private boolean bufferCacheEnabled = false;
    private volatile float volumeFactor = 1.0F;
    private long lastMixId;
    private long endPositionMs;
    private long lastAutoPlayTime;
    private ReloadTimer reloadTimer = new ReloadTimer();
    private final Object cacheLock;
    private final LinkedHashMap<String, Long> hashSidCache;

    private void saveResumePosition(String from) {
        // When the proxy reports the call as supported, it has handled it and the rest of this
        // method is skipped. Every method here starts with this check.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(from, this, 343490010007590L).isSupported) {
        } else {
            // Resume positions are only saved or cleared while bufferingPaused2 is set. An empty
            // wrapper key means there is nothing to cache under.
            if (!this.bufferingPaused2) {
            } else {
                String key = this.getWrapperKey(this.getCurrentMedia());
                if (TextUtils.isEmpty(key)) {
                } else {
                    int position = this.getPositionOfCurrent();
                    int duration = this.getDuration();
                    // Positions that pass shouldFadeOut are cached per key. Writes to hashSidCache
                    // always hold cacheLock.
                    if (this.shouldFadeOut((long) position, (long) duration)) {
                        synchronized (this.cacheLock) {
                            this.hashSidCache.put(key, (long) position);
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "saveCurrentResumePlayPosition from:" + from + ", position:" + position + ", key:" + key);
                        }
                    } else {
                        // The cached entry is dropped only inside playback bounds and at least
                        // 1000 ms in. If fadeInEndMs is set (above 0), the position must also have
                        // reached it.
                        if (this.isWithinPlaybackBounds((long) position, (long) duration, this.endPositionMs) && position >= 1000L) {
                            long fadeInEnd = this.fadeInEndMs;
                            if (fadeInEnd <= 0L || (long) position >= fadeInEnd) {
                                synchronized (this.cacheLock) {
                                    this.hashSidCache.remove(key);
                                }

                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("KGPlayerManager", "saveCurrentResumePlayPosition remove near end from:" + from + ", position:" + position + ", duration:" + duration + ", key:" + key);
                                }
                            }
                        }

                        // This log runs whether or not the entry was removed above.
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "saveCurrentResumePlayPosition invalid from:" + from + ", position:" + position + ", duration:" + duration);
                        }
                    }
                }
            }
        }
    }

    private void playFromPosition(KGTalleRel wrapper, boolean autoPlay, long startPosMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(wrapper, autoPlay, startPosMs, this, 343520074779173L).isSupported) {
        } else {
            this.loadWrapper(wrapper, autoPlay, startPosMs, 0L, false, true);
        }
    }

    /**
     * Despite its name, this stores into lastMixId.
     */
    static void setSavedPosition(KGPlayerManager playerManager, long value) {
        playerManager.lastMixId = value;
    }

    /**
     * Despite its name, this stores into lastAutoPlayTime.
     */
    static void setPendingSeekPosition(KGPlayerManager playerManager, long value) {
        playerManager.lastAutoPlayTime = value;
    }

    private void playWithPositions(KGTalleRel wrapper, boolean updateQueue, boolean autoPlay, long positionMs, long duration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(wrapper, updateQueue, autoPlay, positionMs, duration, this, 343580204322339L).isSupported) {
        } else {
            this.realLoadDataSource(wrapper, updateQueue, autoPlay, positionMs, duration, false);
        }
    }

    private void saveMusicPrefs(boolean skipQueueSave) {
        // Nothing is persisted in party mode or speed listen mode.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(skipQueueSave, this, 343176477390373L).isSupported) {
        } else if (this.isPartyMode()) {
        } else if (this.isSpeedListenMode()) {
        } else {
            // If saving the queue keys fails, it is reported but does not stop the preferences
            // below from being written.
            if (!skipQueueSave && PlayConfigUtil.instance.isOptPlayQueue()) {
                try {
                    DraneRaQueueManager.INSTANCE.saveQueueKeys();
                } catch (Exception e) {
                    KGUncaughtHandler.sendCrashToBugTree(new Exception("saveMusicPrefs_saveQueueKey"));
                    AppInfo2.INSTANCE.reportQueueException(true, "saveQueueKey", e.getMessage());
                }
            }

            ExtraBundle bundle = new ExtraBundle();
            int seekPos;
            if (this.isReadyToPlay2() && this.isPlayerReady()) {
                seekPos = this.getCurrentPosition();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "seekPos: " + seekPos);
                }

                // When the player is ready but the position is 0 or less, seekpos is left out of
                // the bundle. The not-ready branch instead writes an explicit 0.
                if (seekPos > 0) {
                    bundle.setTime("seekpos", (long) seekPos);
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("KGPlayerManager", "isDataSource not Prepared seekPos: 0");
                }

                bundle.setTime("seekpos", 0L);
            }

            // The channel and the history queue are saved only when playMode is 1.
            if (this.playMode == 1) {
                PlayQueueManager.saveChannel(PlaybackServiceUtil.getCurrentChannel());
                PlayQueueManager.saveHistoryQueue(PlaybackServiceUtil.getAllQueueWrappers());
            }

            // seekPos is reused here for the queue index. A negative index is logged and not
            // stored.
            seekPos = this.getCurrentIndex();
            if (seekPos >= 0) {
                bundle.setCount("curpos", seekPos);
            } else {
                AppLog.logAuto("KGPlayerManager", "invalidPos2\uff1a" + seekPos);
            }

            bundle.setFlag("isnetplay", this.bufferCacheEnabled);
            bundle.setCount("musictype", this.playMode);
            KGTalleRel curWrapper = this.getCurrentMedia();
            if (curWrapper != null) {
                bundle.setFlag("is_last_play_evbevik", AudiobookPayUtils.isAudiobookWrapper(curWrapper));
                bundle.setText("source", curWrapper.getSource());
            }

            if (this.queueInfo != null) {
                bundle.setText("queue_info", this.queueInfo.toJson());
            } else {
                // queue_info is always written, as an empty string when there is no queue info.
                bundle.setText("queue_info", "");
            }

            MusicPrefs.getInstance().putValues(bundle);
        }
    }

    private boolean loadDataSourceForResumePlayPosition(KGTalleRel wrapper, boolean autoPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, autoPlay, this, 343515779811876L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Long position = this.findCachedSid(wrapper);
        // False means no resume position is cached for this wrapper, and nothing is loaded.
        if (position == null) {
            return false;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "loadDataSourceForResumePlayPosition position:" + position + ", song:" + wrapper.getSongDisplayName());
            }

            // Playback starts from the cached position first, and only then is the recovered
            // progress reported.
            this.playFromPosition(wrapper, autoPlay, position.longValue());
            this.reportRecoverProgress(wrapper, position.longValue());
            return true;
        }
    }
}
