/*
 * Adapts a RecordController to the abstract KGRecorder API. Most methods pass their arguments
 * straight to the controller, and five inner adapters turn the controller's callbacks into
 * KGRecorder events that carry this wrapper as the source. A prepared flag tracks readiness: the
 * prepared callback sets it, stop and the error callback clear it, and position and duration
 * queries report -1 while it is false. Every setRecordPath overload stops the current session and
 * resets the controller's isStopRecord and isFirstStartRecord flags before passing the new target
 * on. Apart from the constructor and getStatus, each method first lets a supported SwordProxy
 * result replace its body whenever SwordSwitches.switches5 is non-null.
 */
package com.zaltatro.common.player.kgplayer;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGCoreRecorder extends KGRecorder {
    /**
     * Non-null for every instance that getInstance hands out, because instances whose controller
     * could not be created are discarded there. The methods below dereference it without checking.
     */
    private RecordController controller;
    /**
     * True from the prepared callback until the next stop or error callback. The completion
     * callback leaves it unchanged.
     */
    private boolean prepared = false;
    /**
     * Logs only when debug logging is enabled, then forwards what and extra unchanged. The
     * inherited infoListener field is read at event time, so a listener set after construction is
     * still reached, and the event is dropped while it is null.
     */
    private RecordController.OnInfoListener infoListener2 = new RecordController.OnInfoListener() {
        @Override
        public void onInfo(RecordController controller, int what, int extra) {
            if(SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(controller, Integer.valueOf(what), Integer.valueOf(extra), this, 456834197102124L).isSupported) {
                if(DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGCoreRecoder", "onInfo:what=" + what + ";extra=" + extra);
                }

                if(infoListener != null) {
                    KGCoreRecorder.this.infoListener.onInfo(KGCoreRecorder.this, what, extra);
                }

            }
        }
    };
    /**
     * Forwards completion with this wrapper as the source. Unlike the error adapter, it does not
     * touch prepared.
     */
    private RecordController.OnCompletionListener completionListener2 = new RecordController.OnCompletionListener() {
        @Override
        public void onCompletion(RecordController controller) {
            if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(controller, this, 457800564758061L).isSupported) {
                if(DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGCoreRecoder", "onCompletion");
                }

                if(completionListener != null) {
                    KGCoreRecorder.this.completionListener.onCompletion(KGCoreRecorder.this);
                }

            }
        }
    };
    /**
     * Relays the controller's start-of-recording event to the inherited startRecordListener, if
     * one is set.
     */
    private RecordController.OnStartRecordListener startRecordListener2 = new RecordController.OnStartRecordListener() {
        @Override
        public void onStartRecord(RecordController controller) {
            if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(controller, this, 455837764674604L).isSupported) {
                if(DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGCoreRecoder", "onStartRecord");
                }

                if(startRecordListener != null) {
                    KGCoreRecorder.this.startRecordListener.onStartRecord(KGCoreRecorder.this);
                }

            }
        }
    };
    /**
     * Clears prepared before notifying, so by the time the error listener runs, getCurrentPosition
     * and getDuration already return -1.
     */
    private RecordController.OnErrorListener errorListener2 = new RecordController.OnErrorListener() {
        @Override
        public void onError(RecordController controller, int what, int extra) {
            if(SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(controller, Integer.valueOf(what), Integer.valueOf(extra), this, 456937276318764L).isSupported) {
                KGCoreRecorder.this.prepared = false;
                if(DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGCoreRecoder", "onError:what=" + what + ";extra=" + extra);
                }

                if(errorListener != null) {
                    KGCoreRecorder.this.errorListener.onError(KGCoreRecorder.this, what, extra);
                }

            }
        }
    };
    /**
     * Sets prepared before notifying, so a listener can query position and duration straight from
     * inside onPrepared.
     */
    private RecordController.OnPreparedListener preparedListener2 = new RecordController.OnPreparedListener() {
        @Override
        public void onPrepared(RecordController controller) {
            if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(controller, this, 455781930098735L).isSupported) {
                if(DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGCoreRecoder", "onPrepared");
                }

                KGCoreRecorder.this.prepared = true;
                if(preparedListener != null) {
                    KGCoreRecorder.this.preparedListener.onPrepared(KGCoreRecorder.this);
                }

            }
        }
    };

    /**
     * RecordController.create can return null, so the adapters are attached only to a real
     * controller. The adapter fields are initialized before this body runs, so none of them is
     * null here.
     */
    private KGCoreRecorder(Context context) {
        this.controller = RecordController.create(context);
        if(this.controller != null) {
            this.controller.setOnCompletionListener(this.completionListener2);
            this.controller.setOnStartRecordListener(this.startRecordListener2);
            this.controller.setOnErrorListener(this.errorListener2);
            this.controller.setOnPreparedListener(this.preparedListener2);
            this.controller.setOnInfoListener(this.infoListener2);
        }

    }

    /**
     * Returns null when the controller could not be created, and callers must check for that. A
     * supported proxy result is returned in place of a new instance.
     */
    public static KGCoreRecorder getInstance(Context context) {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, (Object)null, 456993110894633L);
            if(result.isSupported) {
                return (KGCoreRecorder)result.result;
            }
        }

        KGCoreRecorder kGCoreRecorder = new KGCoreRecorder(context);
        return kGCoreRecorder.controller == null?null:kGCoreRecorder;
    }

    @Override
    public void setPlayVolumeForMixer(int volume) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(volume, this, 457190679392815L).isSupported) {
            // The volume value is passed through unchanged; no range is checked here.
            this.controller.setPlayVolumeForMixer(volume);
        }
    }

    @Override
    public void setRecordContextType(int type) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(type, this, 457267988805673L).isSupported) {
            this.controller.setRecordContextType(type);
        }
    }

    @Override
    public void setRecordPath(Object recordParam) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(recordParam, this, 457036060568107L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "setRecordPath: recordParam");
            }

            // stop() sets isStopRecord to true and clears prepared. The two assignments after it
            // must follow it, or the new session would begin with the stopped flag still set.
            this.stop();
            this.controller.isStopRecord = false;
            // Marks the next start as the first one for the new path.
            this.controller.isFirstStartRecord = true;
            this.controller.setRecordPath(recordParam);
        }
    }

    @Override
    public void setRecordPath(String recordPath, int format) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(recordPath, Integer.valueOf(format), this, 457001700829227L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "setRecordPath:" + recordPath + ";format=" + format);
            }

            this.stop();
            this.controller.isStopRecord = false;
            this.controller.isFirstStartRecord = true;
            // Follows the same stop-then-reset order as the other overloads, so a path change
            // always ends the previous recording.
            this.controller.setRecordPath(recordPath, format);
        }
    }

    @Override
    public void setRecordPath(String accompanyPath, long accompanyStartMs, long accompanyEndMs, String recordPath, int format) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy5Arg(accompanyPath, Long.valueOf(accompanyStartMs), Long.valueOf(accompanyEndMs), recordPath, Integer.valueOf(format), this, 457014585731118L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "setRecordPath:" + recordPath + ";accompanyPath=" + accompanyPath + ";format=" + format + ";accompanyStartMs=" + accompanyStartMs + ";accompanyEndMs=" + accompanyEndMs);
            }

            this.stop();
            this.controller.isStopRecord = false;
            this.controller.isFirstStartRecord = true;
            // This overload passes 0L as the controller's extra parameter and no comment. For
            // example, calling it with format 1 reaches the controller as (accompanyPath, start,
            // end, recordPath, 1, 0L).
            this.controller.setRecordPath(accompanyPath, accompanyStartMs, accompanyEndMs, recordPath, format, 0L);
        }
    }

    @Override
    public void setRecordPath(String accompanyPath, long accompanyStartMs, long accompanyEndMs, String recordPath, int format, long extraParam, String comment) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy7Arg(accompanyPath, Long.valueOf(accompanyStartMs), Long.valueOf(accompanyEndMs), recordPath, Integer.valueOf(format), Long.valueOf(extraParam), comment, this, 457018880698415L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "setRecordPath:" + recordPath + ";accompanyPath=" + accompanyPath + ";format=" + format + ";accompanyStartMs=" + accompanyStartMs + ";accompanyEndMs=" + accompanyEndMs);
            }

            this.stop();
            this.controller.isStopRecord = false;
            this.controller.isFirstStartRecord = true;
            // extraParam and comment go to the controller unchanged, although the debug log above
            // does not include them.
            this.controller.setRecordPath(accompanyPath, accompanyStartMs, accompanyEndMs, recordPath, format, extraParam, comment);
        }
    }

    @Override
    public void setRecordType(int type) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(type, this, 457173499523627L).isSupported) {
            this.controller.setRecordType(type);
        }
    }

    @Override
    public void setRecordVolumeForMixer(int volume) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(volume, this, 457186384425518L).isSupported) {
            this.controller.setRecordVolumeForMixer(volume);
        }
    }

    @Override
    public void setUseSample(int useSample) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(useSample, this, 457276578740267L).isSupported) {
            this.controller.setUseSample(useSample);
        }
    }

    @Override
    public void setVoiceMusicAlign(int align) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(align, this, 457263693838376L).isSupported) {
            this.controller.setVoiceMusicAlign(align);
        }
    }

    @Override
    public void setVolume(int volumeLevel) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(volumeLevel, this, 457109075013164L).isSupported) {
            // This log line runs on every call, without the debugEnabled check the other methods
            // use.
            DebugLog.logDebugPair("KGCoreRecoder", "setVolume: volumeLevel " + volumeLevel);
            this.controller.setVolume(volumeLevel);
        }
    }

    @Override
    public void setVolumeUpExtra(int extra) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(extra, this, 457272283772970L).isSupported) {
            this.controller.setVolumeUpExtra(extra);
        }
    }

    @Override
    public void start() {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457048945469998L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "start");
            }

            // Starting does not change prepared; that flag follows only the controller's callbacks
            // and stop.
            this.controller.start();
        }
    }

    @Override
    public void stop() {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457053240437295L).isSupported) {
            // prepared is cleared before the controller is stopped, so position and duration
            // queries return -1 from this point on.
            this.prepared = false;
            this.controller.isStopRecord = true;
            this.controller.stop();
        }
    }

    public boolean isPrepared() {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 457147729719341L);
            if(result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        // Reports the wrapper's own flag; the controller is not asked.
        return this.prepared;
    }

    @Override
    public boolean addEffect(AudioEffect effect, int index) {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(effect, index, this, 457121959915055L);
            if(result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        // Returns the controller's own success result; the index is boxed only for the proxy call.
        return this.controller.addEffect(effect, index);
    }

    @Override
    public void enableExtendAudioTrack(boolean enable) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(enable, this, 457134844817450L).isSupported) {
            this.controller.enableExtendAudioTrack(enable);
        }
    }

    @Override
    public int getAudioTrackCount() {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 457130549850153L);
            if(result.isSupported) {
                return ((Integer)result.result).intValue();
            }
        }

        if(DebugLog.debugEnabled) {
            // With debug logging on, the controller is queried twice, once for the log and once
            // for the return value.
            DebugLog.logDebugPair("KGCoreRecoder", "getAudioTrackCount:" + this.controller.getAudioTrackCount());
        }

        return this.controller.getAudioTrackCount();
    }

    @Override
    public RecordController getRecordController() {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 457096190111273L);
            if(result.isSupported) {
                return (RecordController)result.result;
            }
        }

        return this.controller;
    }

    @Override
    public long getCurrentPosition() {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 457100485078570L);
            if(result.isSupported) {
                return ((Long)result.result).longValue();
            }
        }

        // Goes through isPrepared, so a proxied isPrepared result also decides this. For example,
        // after stop() this returns -1 until the next prepared callback.
        return this.isPrepared()?this.controller.getCurrentPosition():-1L;
    }

    @Override
    public long getDuration() {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 457104780045867L);
            if(result.isSupported) {
                return ((Long)result.result).longValue();
            }
        }

        // Follows the same -1 rule as getCurrentPosition, but tests the field directly instead of
        // going through isPrepared.
        return this.prepared?this.controller.getDuration():-1L;
    }

    @Override
    public int getStatus() {
        // Returns the controller's status code as it stands, with no proxy check first.
        return this.controller.getStatus();
    }

    @Override
    public int getSingJudge() {
        if(SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 457212154229804L);
            if(result.isSupported) {
                return ((Integer)result.result).intValue();
            }
        }

        // Maps onto the controller's getTureSingJudge and returns its value unchanged.
        return this.controller.getTureSingJudge();
    }

    @Override
    public void pause() {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457061830372393L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "pause");
            }

            // Pausing leaves prepared set, so position and duration are still reported while
            // paused.
            this.controller.pause();
        }
    }

    @Override
    public void prepareAsync() {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457044650502701L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "prepareAsync");
            }

            // The result arrives later through the prepared or error adapter. Until the prepared
            // callback fires, position and duration stay at -1.
            this.controller.prepareAsync();
        }
    }

    @Override
    public void resume() {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457066125339690L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "resume");
            }

            // Like pause, resuming does not change prepared.
            this.controller.resume();
        }
    }

    @Override
    public void sendMetaDataForRtmp(String metaData) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(metaData, this, 457177794490924L).isSupported) {
            this.controller.sendMetaDataForRtmp(metaData);
        }
    }

    @Override
    public void setAACCodeSwitch() {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 457293758609455L).isSupported) {
            this.controller.setAACCodeSwitch();
        }
    }

    @Override
    public void setAccompanyForRtmp(String accompanyPath) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(accompanyPath, this, 457164909589033L).isSupported) {
            this.controller.setAccompanyForRtmp(accompanyPath);
        }
    }

    @Override
    public void setComment(String comment) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(comment, this, 457156319653935L).isSupported) {
            this.controller.setComment(comment);
        }
    }

    @Override
    public void setEarBack(boolean enabled, boolean flag) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Boolean.valueOf(enabled), Boolean.valueOf(flag), this, 457220744164398L).isSupported) {
            // Both booleans are passed to the controller in the same order.
            this.controller.setEarBack(enabled, flag);
        }
    }

    @Override
    public void setEarBackVolume(int volume, boolean flag) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(volume), Boolean.valueOf(flag), this, 457225039131695L).isSupported) {
            // Forwards to the controller method spelled setEarBackVolumn.
            this.controller.setEarBackVolumn(volume, flag);
        }
    }

    @Override
    public void setEarbackEffectType(int type) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(type, this, 457315233446444L).isSupported) {
            this.controller.setEarbackEffectType(type);
        }
    }

    @Override
    public void setHeadsetMode(int mode) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(mode, this, 457126254882856L).isSupported) {
            if(DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGCoreRecoder", "setHeadsetMode:" + mode);
            }

            this.controller.setHeadsetMode(mode);
        }
    }

    @Override
    public void setBlueToothSpeaker(int isBlueToothSpeaker) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(isBlueToothSpeaker, this, 457319528413741L).isSupported) {
            // The int value is forwarded to setIsBlueToothSpeaker unchanged.
            this.controller.setIsBlueToothSpeaker(isBlueToothSpeaker);
        }
    }

    @Override
    public void setMusicVolumeForPriribexRtmp(int volume, int extra) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(volume), Integer.valueOf(extra), this, 457169204556330L).isSupported) {
            // Both ints are forwarded in the same order.
            this.controller.setMusicVolumeForPriribexRtmp(volume, extra);
        }
    }

    @Override
    public void setOEMEarBack(int mode) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(mode, this, 457302348544553L).isSupported) {
            this.controller.setOEMEarBack(mode);
        }
    }
}
