/*
 * Drives the active buffer-cache strategy for network playback by routing player and download
 * events onto one background HandlerThread. The constructor reads the configured strategy name,
 * picks a BaseCacheStrategy and starts the task thread. Events then arrive either as numbered
 * Messages sent through getTaskHandler() or as Runnables posted by the notify and restart methods.
 * The lock guards swaps of the strategy field and several calls on it, and dataSourceType and
 * dataSourceId carry the latest source from message 18 into the BI reports. Every method except
 * the constructor and the handler first asks SwordProxy, and when SwordSwitches.switches4 is set
 * and the proxy reports isSupported, the proxy's result replaces the body.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import solmevex.ModelModuleChecker;
import solmevex.OnnxModuleChecker;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.BaseCacheStrategy;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.ICacheStrategyCallBack;
import com.zaltatro.framework.service.util.P2PBiUtils;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import org.json.JSONException;
import org.json.JSONObject;

import app.download6.StreamUrlInfo;

import com.zaltatro.crash.KGUncaughtHandler;

public class CacheStrategyManager2 {
    /**
     * Monitor for reads and swaps of strategy, so a pick on one thread and a dispatch on the task
     * thread never see a half-initialised strategy.
     */
    private final Object lock = new Object();
    /**
     * Set only in pickStrategy. It stays null if no pick has succeeded, which handleMessage and
     * getCurrentCost check before use.
     */
    private BaseCacheStrategy strategy;

    /**
     * Static, so it is shared by every instance. pickStrategy and checkStrategyChange compare
     * requested names against it, and matching it skips selection entirely.
     */
    public static String usedStrategyName;
    /**
     * Initial source type and id attached to every onSendBi call until a message 18 overwrites
     * both from its arg1 and arg2.
     */
    private int dataSourceType = 1;
    private int dataSourceId = 528178838;
    /**
     * Static default that the constructor replaces with readStrategyConfig()'s result before the
     * first pick.
     */
    public static String configuredStrategyName = "STATIC_CACHE_STRATEGY";
    private ICacheStrategyCallBack callback;
    private final HandlerThread taskThread;
    private final Handler taskHandler;

    /**
     * The order matters: callback must be assigned before pickStrategy, because
     * isStrategyAvailable queries callback.isCaching() and the chosen strategy is init'ed with it.
     */
    public CacheStrategyManager2(ICacheStrategyCallBack callback) {
        configuredStrategyName = readStrategyConfig();
        this.callback = callback;
        pickStrategy(configuredStrategyName);
        taskThread = new HandlerThread("PlayBufferCache-TaskThread");
        // The thread must be started before getLooper() is called, since HandlerThread only has a
        // looper once it is running.
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                BaseCacheStrategy tempStrategy;
                synchronized (lock) {
                    // Every message is dropped while no strategy exists or the strategy has no
                    // current stream result, so events that arrive before a stream is set up are
                    // lost rather than queued.
                    if (strategy == null || strategy.getCurrentStreamResult() == null) {
                        return;
                    }
                    // The strategy is snapshotted under the lock and the switch below runs outside
                    // it. A concurrent pickStrategy therefore cannot block event dispatch, and a
                    // message finishes on the strategy it started with.
                    tempStrategy = strategy;
                }
                if (tempStrategy == null) {
                    return;
                }
                try {
                    KGTalleRel currentPlayData;
                    // The codes are the ones callers put in Message.what, and the log text names
                    // each one: 1 start, 2 pause, 3 stop, 4 and 5 seek start and complete, 6 and 7
                    // previous and next, 8 audio-track write, and so on up to 21 for a delayed
                    // buffer restart.
                    switch (msg.what) {
                        case 1:
                            currentPlayData = (KGTalleRel) msg.obj;
                            if (currentPlayData != null) {
                                if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                    com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "onMusicStart: " + currentPlayData.getSongDisplayName());
                                tempStrategy.onInfo(1, currentPlayData);
                            }
                            break;
                        case 2:
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "onMusicPause: ");
                            tempStrategy.onInfo(2, null);
                            break;
                        case 3:
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "MSG_ON_MUSIC_STOP: ");
                            tempStrategy.onInfo(3, null);
                            currentPlayData = (KGTalleRel) msg.obj;
                            if (currentPlayData != null) {
                                // The stop BI is sent only when the stop message carries play
                                // data. The onInfo(3) call above runs regardless.
                                tempStrategy.onSendBi("onMusicStop", String.valueOf(currentPlayData.getFileMixId()), dataSourceType, dataSourceId);
                            }
                            break;
                        case 4:
                            int start = msg.arg1;
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "onMusicSeekStart: " + start);
                            tempStrategy.onInfo(4, start);
                            break;
                        case 5:
                            int currentPosition = msg.arg1;
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "onMusicSeekComplete currentPosition:  " + currentPosition);
                            tempStrategy.onInfo(5, currentPosition);
                            break;
                        case 6:
                            currentPlayData = (KGTalleRel) msg.obj;
                            if (currentPlayData != null) {
                                if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                    com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "onHandlePrevious: " + currentPlayData.getSongDisplayName());
                                tempStrategy.onInfo(6, currentPlayData);
                            }
                            break;
                        case 7:
                            currentPlayData = (KGTalleRel) msg.obj;
                            if (currentPlayData != null) {
                                if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                    com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "onHandleNext: " + currentPlayData.getSongDisplayName());
                                tempStrategy.onInfo(7, currentPlayData);
                            }
                            break;
                        case 8:
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "MSG_ON_AUDIO_TRACK_WRITE ");
                            // This takes the lock again and calls the live strategy field, not the
                            // snapshot taken above.
                            dispatchAudioTrackWrite();
                            break;
                        case 9:
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "MSG_ON_P2P_SOURCE_INFO msg:" + msg.obj);
                            tempStrategy.onInfo(9, msg.obj);

                            // msg.obj is expected to be a Pair of file id and DownloadStateInfo.
                            // String.valueOf turns a null first element into the text "null",
                            // which then becomes the segment key.
                            Pair<String, DownloadStateInfo> elriTorStateInfo = (Pair<String, DownloadStateInfo>) msg.obj;
                            if (elriTorStateInfo != null) {
                                String fileId = String.valueOf(elriTorStateInfo.first);
                                DownloadStateInfo downloadStateInfo = elriTorStateInfo.second;
                                if (downloadStateInfo != null) {
                                    try {
                                        // The state's JSON info must contain an int "sourceCount".
                                        // If parsing fails, only the source-count key is skipped,
                                        // and the interval timestamp and BI below are still
                                        // recorded.
                                        JSONObject jsonObject = new JSONObject(downloadStateInfo.getJsonInfo());
                                        P2PBiUtils.setSegmentValue(fileId, "KEY_COUNT_OF_P2P_SOURCE", jsonObject.getInt("sourceCount"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                P2PBiUtils.setSegmentValue(fileId, "KEY_INTERVAL_TO_P2P_SOURCE", System.currentTimeMillis());
                                tempStrategy.onSendBi("onP2PSourceInfo", fileId, dataSourceType, dataSourceId);
                            }
                            break;
                        case 16:
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "MSG_ON_DOWNLOAD_SPEED_INFO msg:" + msg.obj);
                            tempStrategy.onInfo(16, msg.obj);
                            KGDownloadingInfo downloadingInfo = (KGDownloadingInfo) msg.obj;
                            if (downloadingInfo != null) {
                                // Six per-file segment values are copied from the
                                // KGDownloadingInfo fields shown. The two P2P keys are derived as
                                // differences between piece bounds and the total or downloaded
                                // size.
                                P2PBiUtils.setSegmentValue(String.valueOf(downloadingInfo.getFileId()), "KEY_CDN_SPEED_NOW", downloadingInfo.getTotalSize());
                                P2PBiUtils.setSegmentValue(String.valueOf(downloadingInfo.getFileId()), "KEY_CDN_SPEED_ARG", downloadingInfo.getDownloadedSize());
                                P2PBiUtils.setSegmentValue(String.valueOf(downloadingInfo.getFileId()), "KEY_P2P_SPEED_NOW", downloadingInfo.getPieceStart() - downloadingInfo.getTotalSize());
                                P2PBiUtils.setSegmentValue(String.valueOf(downloadingInfo.getFileId()), "KEY_P2P_SPEED_ARG", downloadingInfo.getPieceEnd() - downloadingInfo.getDownloadedSize());
                                P2PBiUtils.setSegmentValue(String.valueOf(downloadingInfo.getFileId()), "KEY_SIZE_OF_FILE", downloadingInfo.getFileSize());
                                P2PBiUtils.setSegmentValue(String.valueOf(downloadingInfo.getFileId()), "KEY_SIZE_OF_DOWNLOADED_FILE", downloadingInfo.getDownloadSize());
                            }
                            break;
                        case 17:
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                com.zaltatro.common.utils.DebugLog.logDebugPair("CacheStrategyManager", "MSG_ON_DOWNLOAD_STATE_INFO msg:" + msg.obj + " err code:" + msg.arg1);
                            // The download-state object and the error code from arg1 reach the
                            // strategy as a single Pair.
                            tempStrategy.onInfo(17, new Pair<>(msg.obj, msg.arg1));
                            break;
                        case 18:
                            // These fields are written here on the task thread but read on caller
                            // threads by the notify methods, so a BI sent from a caller can still
                            // carry the previous source.
                            dataSourceType = msg.arg1;
                            dataSourceId = msg.arg2;
                            tempStrategy.onInfo(18, new Pair<>(dataSourceType, dataSourceId));
                            break;
                        case 19:
                            currentPlayData = (KGTalleRel) msg.obj;
                            int bufferTime = msg.arg1;
                            if (currentPlayData != null) {
                                // The BI report and the buffer time (arg1) are both skipped when
                                // no play data is attached.
                                tempStrategy.onSendBi("onBufferNotEnoughPause", String.valueOf(currentPlayData.getFileMixId()), dataSourceType, dataSourceId);
                                tempStrategy.onInfo(19, bufferTime);
                            }
                            break;
                        case 20:
                            Pair<KGTalleRel, PlayErrorInfo> pair = (Pair<KGTalleRel, PlayErrorInfo>) msg.obj;
                            if (pair != null) {
                                KGTalleRel playData = pair.first;
                                PlayErrorInfo errorInfo = pair.second;
                                if (playData != null && errorInfo != null) {
                                    // The PlayErrorInfo is serialised to JSON with Gson and passed
                                    // as the extra onSendBi argument. Both halves of the Pair must
                                    // be non-null.
                                    String errorContent = new Gson().toJson(errorInfo);
                                    tempStrategy.onSendBi("onNetPlayError", String.valueOf(playData.getFileMixId()), dataSourceType, dataSourceId, errorContent);
                                }
                            }
                            break;
                        case 21:
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled)
                                PlayerLogger.logSimple("CacheStrategyManager", "MSG_ON_PRE_DECODE_BUFFER_DELAY msg:" + msg.obj + "  arg1:" + msg.arg1 + "  arg2:" + msg.arg2);
                            // Fired by scheduleRestartBuffer after its delay. arg1 and arg2 hold
                            // the narrowed start and end sizes but are used only in the log line.
                            tempStrategy.reStartCurrentBuffer();
                            break;
                    }
                } catch (Throwable t) {
                    if (SystemUtils.isGrayChannel()) {
                        KGUncaughtHandler.sendCrashToBugTree(t, "bufferWorkHandler");
                    }
                }
            }
        };
    }

    /**
     * Reads the strategy name from ConfigManager2 under the CacheStrategyV2 key and logs it at
     * error level.
     */
    private String readStrategyConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348596726198819L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String cacheStrategyV2 = ConfigManager2.getInstance().getString(KGConfigKeysBase.CacheStrategyV2);
        com.zaltatro.common.utils.DebugLog.logErrorPair("CacheStrategyManager", "listen_switchparam_cache_strategy_v2=" + cacheStrategyV2);

        // A null or empty config value defaults to MODEL_CACHE_STRATEGY, not to the static
        // strategy. Any other string is returned unchanged and checked later by
        // isStrategyAvailable.
        return TextUtils.isEmpty(cacheStrategyV2) ? "MODEL_CACHE_STRATEGY" : cacheStrategyV2;
    }

    private void dispatchAudioTrackWrite() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348592431231522L).isSupported) {
            synchronized (lock) {
                // There is no null check on strategy here. The caller, handleMessage, has already
                // confirmed a strategy existed just before.
                strategy.onAudioTrackWrite();
            }
            return;
        }
    }

    private boolean isStrategyAvailable(String mStrategyName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mStrategyName, this, 348588136264225L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean available = false;
        // STATIC_CACHE_STRATEGY is always available. The two model strategies also need
        // callback.isCaching() and their module checker to pass, and any other name is
        // unavailable.
        if ("STATIC_CACHE_STRATEGY".equals(mStrategyName)) {
            available = true;
        } else if ("MODEL_CACHE_STRATEGY".equals(mStrategyName)) {
            available = callback.isCaching() && ModelModuleChecker.checkModule();
        } else if ("ONNX_MODEL_CACHE_STRATEGY".equals(mStrategyName)) {
            available = callback.isCaching() && OnnxModuleChecker.checkModule();
        }
        return available;
    }

    /**
     * Installs the named strategy when it is available. Otherwise it keeps the current strategy or
     * falls back to the static one.
     */
    private void pickStrategy(String strategyName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(strategyName, this, 348579546329127L).isSupported) {
            return;
        }
        // When the requested name already equals usedStrategyName, nothing is touched except a log
        // line. Repeated calls with the same name therefore never re-init the strategy.
        if (!TextUtils.equals(usedStrategyName, strategyName)) {
            // Availability is evaluated before taking the lock, so the module checks and the
            // callback query run without holding it.
            final boolean isAvailableStrategy = isStrategyAvailable(strategyName);
            synchronized (lock) {
                if (isAvailableStrategy) {
                    // The instance comes from the CacheStrategyManager singleton and is init'ed
                    // with this manager's callback before other threads can see it through the
                    // lock.
                    strategy = CacheStrategyManager.getInstance().getStrategy(strategyName);
                    strategy.init(callback);
                    usedStrategyName = strategyName;
                    PlayerLogger.logSimple("CacheStrategyManager", "cacheStrategyPick strategyName:" + strategyName + " to:" + usedStrategyName);
                } else {
                    // On an unavailable request, an existing strategy is kept as it is. A static
                    // one is created only when none exists yet.
                    if (strategy == null) {
                        strategy = CacheStrategyManager.getInstance().getStrategy("STATIC_CACHE_STRATEGY");
                        strategy.init(callback);
                    }
                    // usedStrategyName is set to STATIC_CACHE_STRATEGY here even when an earlier
                    // model strategy is kept. A later checkStrategyChange with a model name will
                    // therefore try that pick again.
                    usedStrategyName = "STATIC_CACHE_STRATEGY";
                    PlayerLogger.logSimple("CacheStrategyManager", "cacheStrategyPick not change ,strategyName:" + strategyName + " to:" + usedStrategyName);//无法切换策略
                }
            }
        } else
            PlayerLogger.logSimple("CacheStrategyManager", "cacheStrategyPick equals strategyName:" + strategyName + " to:" + usedStrategyName);
    }

    /**
     * Re-runs the pick only when the configured name differs from the one in use. For example, if
     * the configured name is MODEL but the fallback set STATIC, a pick is retried, and it succeeds
     * once caching and the model module are available.
     */
    public void checkStrategyChange() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348605316133413L).isSupported) {
            return;
        }
        if (!TextUtils.equals(usedStrategyName, configuredStrategyName)) {
            PlayerLogger.logSimple("CacheStrategyManager", "changeStrategyCheck usedStrategyName:" + usedStrategyName + " mStrategyName:" + configuredStrategyName);
            pickStrategy(configuredStrategyName);
        }
    }

    public long getCurrentCost(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348570956394533L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        long currentCoast;
        synchronized (lock) {
            if (strategy == null) {
                // Returns -1 when no strategy has been picked. Otherwise it returns the strategy's
                // own getCurrentCoast value.
                return -1;
            }
            currentCoast = strategy.getCurrentCoast();
        }
        return currentCoast;
    }

    /**
     * Callers send the numbered messages that handleMessage dispatches through this handler.
     */
    public Handler getTaskHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348566661427236L);
            if (result.isSupported) {
                return (Handler) result.result;
            }
        }
        return taskHandler;
    }

    public boolean isStrategyOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 348575251361830L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // strategy is copied into a local so the null check and the call use the same reference,
        // though without taking the lock.
        BaseCacheStrategy currentStrategy = strategy;
        if (currentStrategy != null) {
            return currentStrategy.isStrategyOpen();
        }
        return false;
    }

    public void notifyCacheCompleted(final int type, final Object obj, final int mediaType, final StreamUrlInfo streamUrlInfo, final long endSize, final long bufferSize, final KGTalleRel talleRel, final long startSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{type, obj, mediaType, streamUrlInfo, endSize, bufferSize, talleRel, startSize}, this, 348618201035808L).isSupported) {
            return;
        }
        // The cache result reaches the strategy later on the task thread. streamUrlInfo is not
        // forwarded.
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                strategy.onCacheCompleted(type, obj, mediaType, endSize, bufferSize, talleRel, startSize);
            }
        });
        // This BI goes out immediately on the caller's thread, so it can be recorded before the
        // posted onCacheCompleted runs.
        if (talleRel != null) {
            strategy.onSendBi("onCacheCompleted", String.valueOf(talleRel.getFileMixId()), dataSourceType, dataSourceId);
        }
    }

    public void notifyCacheFailed(final int type, final Object obj, StreamUrlInfo streamUrlInfo, final long endSize, final long bufferSize, final KGTalleRel talleRel, final long startSize, final long endSize2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{type, obj, streamUrlInfo, endSize, bufferSize, talleRel, startSize, endSize2}, this, 348622496003105L).isSupported) {
            return;
        }
        // Mirrors notifyCacheCompleted: failure handling is queued on the task thread, while the
        // BI below is sent at once from the caller.
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                strategy.onCacheFailedSuper(type, obj, endSize, bufferSize, talleRel, startSize, endSize2);
            }
        });
        if (talleRel != null) {
            strategy.onSendBi("onCacheFailed", String.valueOf(talleRel.getFileMixId()), dataSourceType, dataSourceId);
        }
    }

    public void notifyMusicSeek(final int type, final KGTalleRel currentPlayData) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(type, currentPlayData, this, 348626790970402L).isSupported) {
            return;
        }

        DebugLog.logErrorPair("CacheStrategyManager", "onMusicSeek mes : " + type + " currentPlayData:" + (currentPlayData == null ? "null" : currentPlayData.getSongDisplayName()));

        // A seek first discards every pending message and Runnable, including a delayed restart
        // (message 21) and any queued cache results. Only the seek runs after that.
        taskHandler.removeCallbacksAndMessages(null);

        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                strategy.onMusicSeek(type, currentPlayData);
            }
        });
        if (currentPlayData != null) {
            strategy.onSendBi("onMusicSeek", String.valueOf(currentPlayData.getFileMixId()), dataSourceType, dataSourceId);
        }
    }

    public void scheduleRestartBuffer(KGTalleRel talleRel, long startSize, long endSize, long delay) {

        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(talleRel, startSize, endSize, delay, this, 348631085937699L).isSupported) {
            return;
        }

        // startSize and endSize are narrowed to int to fit arg1 and arg2. For example, a delay of
        // 3000 runs case 21 about three seconds later unless restartCurrentBuffer,
        // notifyMusicSeek, clearMessages or release removes it first.
        Message msg =
                taskHandler.obtainMessage(21, (int) startSize, (int) endSize, talleRel);
        taskHandler.sendMessageDelayed(msg, delay);

    }

    public void restartCurrentBuffer(KGTalleRel currentPlayData, long startSize, long endSize, final boolean restartImmediately) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(currentPlayData, startSize, endSize, restartImmediately, this, 348639675872293L).isSupported) {
            // A pending delayed restart is cancelled first, so the buffer is restarted once now
            // rather than again when the delay expires.
            removeMessage(21);
            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        strategy.reStartCurrentBuffer();
                    }
                }
            });
        } else {
            return;
        }

    }

    public void notifyBufferStart(final KGTalleRel talleRel, final StreamUrlInfo streamUrlInfo, final long startSize, final long endSize) {

        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(talleRel, streamUrlInfo, startSize, endSize, this, 348613906068007L).isSupported) {
            // All buffer-start work, including the segment writes, runs on the task thread under
            // the lock, after any events already queued.
            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        strategy.onBufferStart(talleRel, streamUrlInfo, startSize, endSize);

                        if (talleRel != null) {
                            // The start time, bitrate, quality and duration are stored under the
                            // file mix id, and the "onStartBuffer" BI then reports against that
                            // same segment.
                            P2PBiUtils.setSegmentValue(String.valueOf(talleRel.getFileMixId()), "KEY_TIME_START", System.currentTimeMillis());
                            P2PBiUtils.setSegmentValue(String.valueOf(talleRel.getFileMixId()), "KEY_BITRATE", talleRel.getFileN());
                            P2PBiUtils.setSegmentValue(String.valueOf(talleRel.getFileMixId()), "KEY_MUSIC_QUALITY", talleRel.getFileQuality());
                            P2PBiUtils.setSegmentValue(String.valueOf(talleRel.getFileMixId()), "KEY_MUSIC_DURATION", talleRel.getFileDuration());
                            strategy.onSendBi("onStartBuffer", String.valueOf(talleRel.getFileMixId()), dataSourceType, dataSourceId);
                        }

                    }
                }
            });
        }
    }

    public void refreshStrategyConfig() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348643970839590L).isSupported) {
            // strategy is read once into a local. Without a picked strategy, nothing happens.
            BaseCacheStrategy currentStrategy = strategy;
            if (currentStrategy != null) {
                currentStrategy.refreshHourConfig();
            }
        } else {
            return;
        }

    }

    public void clearMessages() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348601021166116L).isSupported) {
            // With a null token, removeCallbacksAndMessages drops both queued messages and posted
            // Runnables, including delayed restarts.
            taskHandler.removeCallbacksAndMessages(null);
        } else {
            return;
        }
    }

    public void removeMessage(final int msg) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(msg, this, 348635380904996L).isSupported) {
            // hasMessages is checked only so the debug log is written when something was actually
            // removed. Posted Runnables are not affected.
            if (taskHandler.hasMessages(msg)) {
                taskHandler.removeMessages(msg);
                if (DebugLog.debugEnabled)
                    PlayerLogger.logSimple("CacheStrategyManager", "removeMsg msg what:" + msg);
            }
        } else {
            return;
        }
    }

    public void release() {

        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348609611100710L).isSupported) {
            // Pending work is discarded first. quitSafely then stops the looper once the message
            // it is currently handling returns.
            taskHandler.removeCallbacksAndMessages(null);
            // After this, posts and sends to taskHandler are not delivered, so release must be the
            // last call on this manager.
            taskThread.quitSafely();
        } else {
            return;
        }


    }
}
