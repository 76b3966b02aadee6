/*
 * Wraps a PlayController to run audio conversion jobs, exposes its playback, volume and effect
 * controls, and relays the controller's prepared, completion and error events to this class's own
 * listeners. The constructor creates the controller and registers the three callbacks. Those
 * callbacks read the listener fields only when they fire, so listeners may be set after
 * construction. If no prepared listener is set, preparation calls start automatically. After
 * release the controller reference is null, so later controller calls do nothing and the getters
 * return 0, 0.0f, false or an empty array.
 */
package com.zaltatro.common.player.kugouplayer;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Most public methods follow one pattern. When SwordSwitches.switches5 is non-null and SwordProxy
 * reports the call as supported, the local body is skipped and any return value comes from the
 * proxy result. Otherwise the method delegates to mPlayController when it is non-null.
 */
public class MediaConvert {
    /**
     * This field is public and can be null: it is null when PlayController.create returns null,
     * and again after release.
     */
    public PlayController mPlayController = null;
    private OnConvertCompletionListener mOnConvertCompletionListener;
    private OnConvertErrorListener mOnConvertErrorListener = null;
    private OnConvertPreparedListener mOnConvertPreparedListener;

    public interface OnConvertCompletionListener {
        void onCompletion(MediaConvert mediaConvert);
    }

    public interface OnConvertErrorListener {
        /**
         * Receives the controller's framework and implementation error codes unchanged, in that
         * order.
         */
        void onError(MediaConvert mediaConvert, int i, int i2);
    }

    public interface OnConvertPreparedListener {
        void onPrepared(MediaConvert mediaConvert);
    }

    /**
     * Converts src into two outputs, dst and dstReverse, with isFemale as the parameter. Two
     * intervals are passed in a fixed order: first [start, end], then [startReverse, endReverse].
     * For example, 0, 5000, 5000, 8000 gives the list [0–5000, 5000–8000]. Nothing happens without
     * a controller.
     */
    public void startConvertAnimalese(String src, String dst, String dstReverse, long start, long end, long startReverse, long endReverse, int isFemale) {
        byte[] switches = SwordSwitches.switches5;
        boolean proceed = false;
        if (switches == null || !SwordProxy.proxyALotArgs(new Object[]{src, dst, dstReverse, Long.valueOf(start), Long.valueOf(end), Long.valueOf(startReverse), Long.valueOf(endReverse), Integer.valueOf(isFemale)}, this, 444417446464553L).isSupported) {
            proceed = true;
        }
        if (proceed) {
            PlayController playController = this.mPlayController;
            if (playController != null) {
                PlayController.ConvertParam convertParam = new PlayController.ConvertParam();
                // Here isFemale goes in through setParm, while the RecordParam overload maps its
                // boolean to setMixMode instead.
                convertParam.setPath(src).setDest(dst).setDest2(dstReverse).setParm(isFemale);
                List<RecordController.Interval> reverseIntervals = new ArrayList<>();
                RecordController.Interval interval1 = new RecordController.Interval();
                interval1.startMs = start;
                interval1.endMs = end;
                RecordController.Interval interval2 = new RecordController.Interval();
                interval2.startMs = startReverse;
                interval2.endMs = endReverse;
                // The list order is the contract: the forward interval comes first and the reverse
                // interval second.
                reverseIntervals.add(interval1);
                reverseIntervals.add(interval2);
                convertParam.setIntervalsExtend(reverseIntervals);
                playController.startConvertAnimalese(convertParam);
            }
        }
    }

    public void startConvert(String src, String dst) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy2Arg(src, dst, this, 444408856529455L).isSupported) && this.mPlayController != null) {
            this.mPlayController.startConvert(src, dst);
        }
    }

    /**
     * isFemale is forwarded as an int, not converted to a boolean.
     */
    public void startConvert(String src, String dst, int isFemale) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy3Arg(src, dst, Integer.valueOf(isFemale), this, 444421741431850L).isSupported) && this.mPlayController != null) {
            this.mPlayController.startConvert(src, dst, isFemale);
        }
    }

    public void startConvert(PlayController.ConvertParam convertParam) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy1Arg(convertParam, this, 444426036399147L).isSupported) && this.mPlayController != null) {
            this.mPlayController.startConvert(convertParam);
        }
    }

    /**
     * dst2 is the second output path. The boolean becomes mix mode 1 when true and 0 when false.
     */
    public void startConvert(String src, String dst, String dst2, boolean isFemale, RecordController.RecordParam param) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy5Arg(src, dst, dst2, Boolean.valueOf(isFemale), param, this, 444413151497256L).isSupported) && this.mPlayController != null) {
            PlayController.ConvertParam convertParam = new PlayController.ConvertParam();
            convertParam.setPath(src).setDest(dst).setDest2(dst2).setMixMode(isFemale ? 1 : 0);
            // With a null param no intervals are set. Otherwise recordMuteIntervals become the
            // extended intervals and accompany2MuteIntervals become the third set.
            if (param != null) {
                convertParam.setIntervalsExtend(param.recordMuteIntervals).setIntervalsThird(param.accompany2MuteIntervals);
            }
            this.mPlayController.startConvert(convertParam);
        }
    }

    /**
     * If PlayController.create returns null, the instance is inert: no callbacks are registered,
     * every controller call is skipped, and no listener ever fires.
     */
    public MediaConvert() {
        PlayController create = PlayController.create();
        this.mPlayController = create;
        if (create != null) {
            // The AAC codec switch is applied once here, before the callbacks are registered and
            // before any job starts.
            create.setAACCodeSwitch();
            this.mPlayController.setOnPreparedListener(new PlayController.OnPreparedListener() {
                @Override
                public void onPrepared(PlayController mp) {
                    byte[] switches = SwordSwitches.switches5;
                    boolean intercepted = false;
                    if (switches != null && SwordProxy.proxy1Arg(mp, this, 442854078345261L).isSupported) {
                        intercepted = true;
                    }
                    if (!intercepted) {
                        // A registered prepared listener takes over the decision to start. Without
                        // one, the job starts as soon as it is prepared.
                        if (MediaConvert.this.mOnConvertPreparedListener != null) {
                            MediaConvert.this.mOnConvertPreparedListener.onPrepared(MediaConvert.this);
                        } else {
                            MediaConvert.this.start();
                        }
                    }
                }
            });
            this.mPlayController.setOnCompletionListener(new PlayController.OnCompletionListener() {
                @Override
                public void onCompletion(PlayController mp) {
                    byte[] switches = SwordSwitches.switches5;
                    boolean intercepted = false;
                    if (switches != null && SwordProxy.proxy1Arg(mp, this, 442214128208936L).isSupported) {
                        intercepted = true;
                    }
                    // The completion event is dropped when no completion listener is set.
                    if (!intercepted && MediaConvert.this.mOnConvertCompletionListener != null) {
                        MediaConvert.this.mOnConvertCompletionListener.onCompletion(MediaConvert.this);
                    }
                }
            });
            this.mPlayController.setOnErrorListener(new PlayController.OnErrorListener() {
                @Override
                public void onError(PlayController mp, int framework_err, int impl_err) {
                    byte[] switches = SwordSwitches.switches5;
                    boolean proceed = false;
                    if (switches == null || !SwordProxy.proxy3Arg(mp, Integer.valueOf(framework_err), Integer.valueOf(impl_err), this, 444520525681193L).isSupported) {
                        proceed = true;
                    }
                    // The error event is dropped when no error listener is set; the codes are
                    // passed through unchanged.
                    if (proceed && MediaConvert.this.mOnConvertErrorListener != null) {
                        MediaConvert.this.mOnConvertErrorListener.onError(MediaConvert.this, framework_err, impl_err);
                    }
                }
            });
        }
    }

    /**
     * Besides explicit calls, this runs from the prepared callback whenever no prepared listener
     * is registered.
     */
    public void start() {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy0Arg(this, 444430331366444L).isSupported) && this.mPlayController != null) {
            this.mPlayController.start();
        }
    }

    public void stop() {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy0Arg(this, 444434626333741L).isSupported) && this.mPlayController != null) {
            this.mPlayController.stop();
        }
    }

    /**
     * Returns the controller's position as reported, or 0 after release or when there is no
     * controller.
     */
    public long getCurrentPosition() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 444438921301038L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        PlayController playController = this.mPlayController;
        if (playController != null) {
            return playController.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 when there is no controller, the same value as an empty result, so callers cannot
     * tell the two apart from this value.
     */
    public long getDuration() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 444443216268335L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        PlayController playController = this.mPlayController;
        if (playController != null) {
            return playController.getDuration();
        }
        return 0;
    }

    public void setVolume(int leftVolume, int rightVolume) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy2Arg(Integer.valueOf(leftVolume), Integer.valueOf(rightVolume), this, 444447511236136L).isSupported) && this.mPlayController != null) {
            this.mPlayController.setVolume(leftVolume, rightVolume);
        }
    }

    public void setVolumeRate(float left, float right) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy2Arg(Float.valueOf(left), Float.valueOf(right), this, 444451806203433L).isSupported) && this.mPlayController != null) {
            this.mPlayController.setVolumeRate(left, right);
        }
    }

    /**
     * Returns 0.0f when there is no controller.
     */
    public float getVolumnParameters() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 444481870975016L);
            if (proxyOneArg.isSupported) {
                return ((Float) proxyOneArg.result).floatValue();
            }
        }
        PlayController playController = this.mPlayController;
        if (playController != null) {
            return playController.getVolumnParameters();
        }
        return 0.0f;
    }

    /**
     * The range annotations start at each type's minimum value, so they place no limit on either
     * argument.
     */
    public void setLufs(@IntRange(from = -2147483648L) int target, @FloatRange(from = -3.4028234663852886E38) float currLufs) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxy.proxy2Arg(Integer.valueOf(target), Float.valueOf(currLufs), this, 444507640778798L);
        }
    }

    public void setVolumeWithLufs(@IntRange(from = -2147483648L) int leftVolume, @IntRange(from = -2147483648L) int rightVolume,
            @FloatRange(from = -3.4028234663852886E38) float currLufs) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy3Arg(Integer.valueOf(leftVolume), Integer.valueOf(rightVolume), Float.valueOf(currLufs), this, 444503345811501L).isSupported) {
            // rightVolume doubles as the loudness target passed to setLufs. That call runs first,
            // and then both channel volumes are applied through setVolume, which checks for a
            // controller itself.
            setLufs(rightVolume, currLufs);
            setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * The reference is nulled after release, so a repeated release does nothing and all later
     * delegation stops.
     */
    public void release() {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy0Arg(this, 444464691105324L).isSupported) && this.mPlayController != null) {
            this.mPlayController.release();
            this.mPlayController = null;
        }
    }

    /**
     * The listener is stored even when there is no controller; the prepared callback reads this
     * field when it fires. Passing null restores the automatic start.
     */
    public void setOnConvertPreparedListener(OnConvertPreparedListener listener) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy1Arg(listener, this, 444468986072621L).isSupported) {
            this.mOnConvertPreparedListener = listener;
        }
    }

    /**
     * The completion callback reads this field when the event fires, so a listener replaced
     * mid-job takes effect for that job.
     */
    public void setOnConvertCompletionListener(OnConvertCompletionListener listener) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy1Arg(listener, this, 444473281039918L).isSupported) {
            this.mOnConvertCompletionListener = listener;
        }
    }

    /**
     * Passing null silences error delivery, because the error callback checks this field before
     * calling it.
     */
    public void setOnConvertErrorListener(OnConvertErrorListener listener) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy1Arg(listener, this, 444477576007215L).isSupported) {
            this.mOnConvertErrorListener = listener;
        }
    }

    /**
     * The annotations leave db unbounded and require mode to be zero or greater.
     */
    public void setVolumeFloatDb(@FloatRange(from = -3.4028234663852886E38) float db, @IntRange(from = 0L) int mode) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy2Arg(Float.valueOf(db), Integer.valueOf(mode), this, 444511935746095L).isSupported) && this.mPlayController != null) {
            this.mPlayController.setVolumeFloatDb(db, mode);
        }
    }

    /**
     * Returns an empty array, not null, when there is no controller.
     */
    public byte[] getAllAudioEffectParamStr() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 444490460909610L);
            if (proxyOneArg.isSupported) {
                return (byte[]) proxyOneArg.result;
            }
        }
        PlayController playController = this.mPlayController;
        if (playController != null) {
            return playController.getAllAudioEffectParamStr();
        }
        return new byte[0];
    }

    /**
     * Outside the proxy path the result is false both with and without a controller; only a proxy
     * result can return true.
     */
    public boolean addEffect(AudioEffect effect, int track) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxy2Arg(effect, Integer.valueOf(track), this, 444456101170730L);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        PlayController playController = this.mPlayController;
        if (playController != null) {
            playController.addEffect(effect, track);
            return false;
        }
        return false;
    }

    /**
     * The ratio is forwarded unchanged as a double.
     */
    public void setVolumeRatio(double bleftvolume) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy1Arg(Double.valueOf(bleftvolume), this, 444494755876907L).isSupported) && this.mPlayController != null) {
            this.mPlayController.setVolumeRatio(bleftvolume);
        }
    }

    public void removeAudioEffect() {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy0Arg(this, 444486165942313L).isSupported) && this.mPlayController != null) {
            this.mPlayController.removeAudioEffect();
        }
    }

    /**
     * startTimesLen is forwarded as given, separately from the array's own length.
     */
    public void setLyricTimes(int[] startTimes, int startTimesLen) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy2Arg(startTimes, Integer.valueOf(startTimesLen), this, 444499050844204L).isSupported) && this.mPlayController != null) {
            this.mPlayController.setLyricTimes(startTimes, startTimesLen);
        }
    }

    /**
     * The step is forwarded unchanged; with no controller the call does nothing.
     */
    public void setVoiceMoveStep(int step) {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || !SwordProxy.proxy1Arg(Integer.valueOf(step), this, 444460396138027L).isSupported) && this.mPlayController != null) {
            this.mPlayController.setVoiceMoveStep(step);
        }
    }
}
