/*
 * Drives a SyveNorPlayView preview from a list of source configs, a background audio track and
 * lyric text effects, and trims the source timeline to a start/end window. setDataSource stores
 * the configs and, once the view exists and ready is set, hands their non-null SourceInfo items to
 * the view and attaches background audio. resumePlayback either moves on to seekPlayback when the
 * player is ready and prepared, or runs setDataSource again. Lyric effects pass through
 * applyEffectSettings, setLyricEffect and applyLyricEffect, which build either an AI-font prompt
 * or a MagicTextParam for the rows between startTime and playDuration and push it to both the view
 * and effectListener. reloadLyric clears both effect kinds before applying them again, and
 * scheduleRestart keeps at most one delayed restart pending.
 */
package app.sollerix.preview;

import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import app.font.ShareFilePaths;
import app.lyric.config.LyricLine;
import app.lyric.config.SongInfo2;
import app.lyric.style.ImmLyricConfig;
import app.base.BaseFragmentPresenter;
import app.account3.SubscriptionUtils;
import app.lyric.segment.PlayableSource;
import app.lyric.segment.SourceConfig;

import com.zaltatro.android.app.lyrics_video.utils.AIFontUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.welvanix.lyricvideoeffect.SyveNorPlayView;
import com.zaltatro.welvanix.lyricvideoeffect.util.AIFontUtil;
import com.zaltatro.welvanix.lyricvideoeffect.util.LyricDataUtil;
import com.zaltatro.shortvideo.media.api.effect.AIPromotParam;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.api.MediaDownload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;


import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.image5.ShareVideoGenerator;

public class LyricVideoPlayer extends BaseFragmentPresenter {
    /**
     * isReady needs ready, isPrepared and a non-null editPlayView together; setDataSource clears
     * isPrepared.
     */
    public boolean ready = false;
    protected boolean isActive;
    protected long startTime;
    /**
     * Milliseconds, used as the end of the window rather than a length: buildSegments and
     * applyEffectSettings both treat it as an end time.
     */
    protected long playDuration;
    protected boolean isPrepared = false;
    protected boolean isDirty = false;
    /**
     * Kept so that scheduleRestart can cancel the previous pending restart before it queues a new
     * one.
     */
    protected Subscription restartSubscription;
    /**
     * Stored even while the view is not ready, so resumePlayback can push it again later.
     */
    protected List<SourceConfig> sourceList;
    protected SyveNorPlayView editPlayView;
    protected ArrayList<LyricLine> lyricSegments;
    protected String backgroundAudioPath;
    protected boolean ignoreAudio;
    protected boolean autoPlay = true;
    /**
     * addTime, in milliseconds, shifts every lyric time in applyLyricEffect, and channels receives
     * the selected effect index.
     */
    protected SongInfo2 lyricConfig;
    protected LyricHolder lyricHolder;
    protected String lyricTitle;
    protected String fontPath;
    protected int lyricRowCount;
    /**
     * Receives the same lyric parameters as the view, so the generated video matches the preview.
     */
    protected ShareVideoGenerator effectListener;
    /**
     * Cleared by reloadLyric together with the view's effect parameters.
     */
    LyricAnalysisParam analysisParam;

    public LyricVideoPlayer(AbsFrameworkFragment absFrameworkFragment) {
        super(absFrameworkFragment);
    }

    public long getPlaybackPosition() {
        // When the switch object is set and the proxy reports the call as supported, its result
        // replaces the body below; the other methods here open with the same guard.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy0Arg(this, 115075058940432L)).isSupported) {
                return ((Long)swordProxyResult.result).longValue();
            }
        }
        // Reports 0 both when the player is not ready and when the view throws
        // IllegalStateException, so callers never see that exception.
        if (isReady()) {
            try {
                return this.editPlayView.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    public long getPlayDuration() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy0Arg(this, 115062174038037L)).isSupported) {
                return ((Long)swordProxyResult.result).longValue();
            }
        }
        return this.playDuration;
    }

    public List<PlayableSource> buildSegments() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy0Arg(this, 115066469005334L)).isSupported) {
                return (List)swordProxyResult.result;
            }
        }
        List<PlayableSource> segments = new ArrayList();
        // Converts the window to seconds; rangeEnd is an absolute end position. Clips are laid end
        // to end: each starts at the running offset plus its own mStartTimeS, and the offset grows
        // by each clip's duration.
        float rangeStart = (float)this.startTime / 1000.0F;
        float rangeEnd = (float)this.playDuration / 1000.0F;
        if (CollectionUtils.isEmpty(this.sourceList)) {
            return segments;
        } else {
            float offset = 0.0F;

            // For example, with a window of 5 to 20 and clips of 8, 10 and 6 seconds (start 0),
            // the clips cover 0–8, 8–18 and 18–24. They are trimmed to 5+3, 0+10 and 0+2, which
            // adds up to 15, the window length.
            for(int i = 0; i < this.sourceList.size(); ++i) {
                SourceConfig config = (SourceConfig)this.sourceList.get(i);
                SourceInfo source = config.sourceInfo;
                float clipStart = offset + source.mStartTimeS;
                float clipEnd = clipStart + source.mDurationS;
                Object clip = null;
                // The clip starts before the window and ends inside it, so its head is cut.
                if (clipStart < rangeStart && clipEnd > rangeStart && clipEnd <= rangeEnd) {
                    SourceInfo info = new SourceInfo();
                    info.mStartTimeS = rangeStart - clipStart;
                    info.mDurationS = source.mDurationS - (rangeStart - clipStart);
                    clip = info;
                } else if (clipStart >= rangeStart && clipEnd <= rangeEnd) {
                    SourceInfo info = new SourceInfo();
                    info.mStartTimeS = 0.0F;
                    info.mDurationS = source.mDurationS;
                    clip = info;
                } else if (clipStart >= rangeStart && clipStart < rangeEnd && clipEnd > rangeEnd) {
                    SourceInfo info = new SourceInfo();
                    info.mStartTimeS = 0.0F;
                    info.mDurationS = source.mDurationS - (clipEnd - rangeEnd);
                    clip = info;
                } else if (clipStart < rangeStart && clipEnd > rangeEnd) {
                    SourceInfo info = new SourceInfo();
                    info.mStartTimeS = rangeStart - clipStart;
                    info.mDurationS = rangeEnd - rangeStart;
                    clip = info;
                }

                // A local path is used directly. A remote source uses its finished download file
                // if one exists; otherwise the segment gets the config's fileName as url and the
                // clip keeps no path.
                if (null != clip) {
                    PlayableSource segment = new PlayableSource();
                    if (FileUtil.isLocalPath(source.mSourcePath)) {
                        ((SourceInfo)clip).mSourcePath = source.mSourcePath;
                    } else {
                        String downloadPath = MediaDownload.getDownloadFinishFilePath(source.mSourcePath);
                        if (FileUtil.exists(downloadPath)) {
                            ((SourceInfo)clip).mSourcePath = downloadPath;
                        } else {
                            segment.url = config.fileName;
                        }
                    }

                    ((SourceInfo)clip).mTransitionType = 0;
                    ((SourceInfo)clip).meidaType = 0;
                    segment.sourceInfo = (SourceInfo)clip;
                    segments.add(segment);
                }

                // The offset grows by the full source duration whether or not the clip was used,
                // so later clips keep their timeline position.
                offset += source.mDurationS;
            }

            return segments;
        }
    }

    public List<SourceInfo> extractSources(List<SourceConfig> configs) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy1Arg(configs, this, 115044994168849L)).isSupported) {
                return (List)swordProxyResult.result;
            }
        }
        List sources = new ArrayList();

        for(int i = 0; i < configs.size(); ++i) {
            SourceInfo info;
            // Configs without a SourceInfo are skipped, so the result can be shorter than the
            // input.
            if ((info = ((SourceConfig)configs.get(i)).sourceInfo) != null) {
                sources.add(info);
            }
        }

        return sources;
    }

    public long getStartTime() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy0Arg(this, 115057879070740L)).isSupported) {
                return ((Long)swordProxyResult.result).longValue();
            }
        }
        return this.startTime;
    }

    public boolean hasWordLyrics() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy0Arg(this, 114993454560277L)).isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        // Requires more than one word row, so lyrics with a single row count as having no word
        // lyrics.
        return this.lyricHolder != null && this.lyricHolder.lyricData != null && this.lyricHolder.lyricData.getWords() != null && this.lyricHolder.lyricData.getWords().length > 1;
    }

    public void applyBackgroundAudio() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 115040699201552L).isSupported) {
            if (this.editPlayView != null) {
                try {
                    if (!TextUtils.isEmpty(this.backgroundAudioPath)) {
                        this.editPlayView.addBackgroundAudioPath(this.backgroundAudioPath, 0L, -1L, false);
                        this.editPlayView.setBackgroundAudioVolume(this.backgroundAudioPath, 0);
                        this.editPlayView.setVolume(-5);
                    }
                } catch (Throwable e) {
                    // Any failure from the view is reported through DebugLog and swallowed, so a
                    // bad audio path does not stop setup.
                    DebugLog.reportException(e);
                }

            }
        }
    }

    public void applyEffectSettings() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 114997749527574L).isSupported) {
            // This check also ensures that lyricHolder.lyricData is non-null for the call below.
            if (this.hasWordLyrics()) {
                int selectedIndex = ImmLyricConfig.getInstance().getSelectedIndex();
                if (this.lyricConfig != null) {
                    this.lyricConfig.channels = selectedIndex;
                }

                int displayMode = ImmLyricConfig.getInstance().getDisplayMode();
                // Display mode 0 anchors at -0.9 and mode 2 at 0.9; any other mode anchors at 0.
                float anchorX = displayMode == 0 ? -0.9F : (displayMode == 2 ? 0.9F : 0.0F);
                // The selected index is passed as the animation type and the display mode as the
                // alignment, over the window from startTime to playDuration.
                this.setLyricEffect(selectedIndex, displayMode, anchorX, this.lyricHolder.lyricData, this.startTime, this.playDuration);
            }
        }
    }

    public boolean isPlaying() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy0Arg(this, 115079353907729L)).isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        if (this.isReady()) {
            return this.editPlayView.isPlaying();
        } else {
            return false;
        }
    }

    public boolean isReady() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy0Arg(this, 115070763972631L)).isSupported) {
                return (Boolean)swordProxyResult.result;
            }
        }
        return this.editPlayView != null && this.ready && this.isPrepared;
    }

    public void startPlayback() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 115023519331860L).isSupported) {
            this.resumePlayback(false);
        }
    }

    public void resumePlayback(boolean forceStart) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(forceStart, this, 115027814299157L).isSupported) {
            // When the player is ready and prepared, it seeks only if it is not already playing.
            // Otherwise a non-empty source list is pushed again, which clears isPrepared until the
            // view prepares again.
            if (this.ready && this.isPrepared) {
                if (!this.isPlaying()) {
                    this.seekPlayback(forceStart);
                }
            } else if (!ListUtil.isEmpty(this.sourceList)) {
                this.setDataSource(this.sourceList);
            }
        }
    }

    public void restartPlayback() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 115053584103443L).isSupported) {
            this.seekPlayback(false);
        }
    }

    public void setDataSource(List<SourceConfig> configs) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(configs, this, 115036404233751L).isSupported) {
            // Stored and flags reset before the view check, so a later resumePlayback can retry
            // once the view is ready.
            this.sourceList = configs;
            this.isPrepared = false;
            this.isDirty = false;
            if (this.editPlayView != null && this.ready) {
                List sources;
                // If every config lacks a SourceInfo, nothing reaches the view and background
                // audio is not attached.
                if (!ListUtil.isEmpty(sources = this.extractSources(configs))) {
                    FanxingLog.log("setDataSource");
                    this.editPlayView.setDataSource(sources);
                    this.applyBackgroundAudio();
                    // The motion parameter is cleared after each new source so the new media does
                    // not inherit it.
                    this.editPlayView.getEditEffectWrapper().setMotionParam(null);
                }
            }
        }
    }

    public void applyLyricEffect(LyricData data, @IntRange(from = -9223372036854775808L) long fromTime, @IntRange(from = -9223372036854775808L) long toTime, @IntRange(from = -2147483648L) int animType, @IntRange(from = -2147483648L) int alignment, @FloatRange(from = -2.147483648E9) float anchorX) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult;
            if ((swordProxyResult = SwordProxy.proxy6Arg(data, fromTime, toTime, animType, alignment, (float)anchorX, this, 115006339462672L)).isSupported) {
                return;
            }
        }
        // With null data or null words nothing changes, and any effect already set on the view
        // stays.
        if (data != null && data.getWords() != null) {
            long startTime = fromTime;
            if (this.lyricConfig != null) {
                // Both ends shift by addTime. For example, fromTime 10000 with addTime 500 looks
                // up rows from 10500.
                startTime = fromTime + this.lyricConfig.addTime;
            }

            int startRow = LyricDataUtil.getRowIndexByTime(data, startTime);
            long endTime = toTime;
            if (this.lyricConfig != null) {
                endTime = toTime + this.lyricConfig.addTime;
            }

            // Type 6 selects the AI-font prompt effect instead of magic text.
            if (animType == 6) {
                String aiFontPath = null;

                try {
                    // The font path is fetched reflectively; on any exception it stays null and is
                    // still passed on below.
                    aiFontPath = (String)AIFontUtils.class.getDeclaredMethod("getFontPathRandom").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Integer division happens before multiplying, so a 1280-pixel-high view gives
                // 1280 / 4 * 3 = 960.
                Rect lyricRect = new Rect(60, this.editPlayView.getHeight() / 4 * 3, 60, 100);
                // Magic text is cleared first so only the AI prompt effect is active. The prompt
                // is set only when ShareFilePaths.emptyPath is non-empty.
                if (!TextUtils.isEmpty(ShareFilePaths.emptyPath)) {
                    this.editPlayView.getEditEffectWrapper().setMagicTextParam((MagicTextParam)null);
                    AIPromotParam promotParam = AIFontUtil.createAIPromotParam(this.editPlayView.getWidth(), this.editPlayView.getHeight(), data, startTime, endTime, ShareFilePaths.emptyPath, aiFontPath, 60, lyricRect);
                    promotParam.mVideoPlaybackStartTime = startTime;
                    this.editPlayView.getEditEffectWrapper().setAIPromot(promotParam);
                }

                // The listener gets the lyric info even when the view's prompt was skipped.
                if (this.effectListener != null) {
                    this.effectListener.setLyricInfo(ShareFilePaths.emptyPath, aiFontPath, data, 60, lyricRect);
                }

            } else {
                int endRow = LyricDataUtil.getRowIndexByTime(data, endTime);
                // The count is always at least 1. For example, startRow 4 and endRow 7 give 4
                // rows, and an endRow before startRow gives 1.
                int rowCount = Math.max(endRow, startRow) - startRow + 1;
                float[] startSecs = new float[rowCount];
                float[] durationSecs = new float[rowCount];
                int firstRow = startRow;
                int count = 0;

                // rows without a positive duration are skipped
                for (int row = startRow; row < data.getWords().length && count < rowCount; ++row) {
                    // Row times arrive in milliseconds and are converted to seconds for
                    // MagicTextParam.
                    float duration = (float)data.getRowDelayTime()[row] / 1000.0F;
                    float begin = (float)data.getRowBeginTime()[row] / 1000.0F;
                    // A row that begins before zero is clipped to zero and loses the overlap:
                    // begin -300 ms with a 1000 ms duration becomes begin 0 and duration 0.7 s.
                    if (begin < 0.0F) {
                        duration += begin;
                        begin = 0.0F;
                    }

                    // Each skipped row advances firstRow, which moves the start of the lyric slice
                    // below.
                    if (duration <= 0.0F) {
                        ++firstRow;
                    } else {
                        startSecs[count] = begin;
                        durationSecs[count] = duration;
                        ++count;
                    }
                }

                // The slice runs to the last word row, not just rowCount rows. Timing slots left
                // unfilled when rows run out stay at 0.
                String[][] lyrics = (String[][])Arrays.copyOfRange(data.getWords(), firstRow, data.getWords().length);
                MagicTextParam param = new MagicTextParam();
                param.lyrics = lyrics;
                param.startSec = startSecs;
                param.durationSec = durationSecs;
                float offsetSec;
                if (this.lyricConfig != null) {
                    // The same addTime offset is also passed to the effect in seconds.
                    offsetSec = (float)this.lyricConfig.addTime / 1000.0F;
                } else {
                    offsetSec = 0.0F;
                }

                param.offsetSec = offsetSec;
                float[] transitionSecs = new float[rowCount];

                // Longer rows get longer fades. A 2.5 s row gets 1 s, a 1.5 s row gets 0.5 s, and
                // a row of 1 s or less gets none. One array serves as both the enter and the exit
                // times.
                for(int k = 0; k < rowCount; ++k) {
                    if (durationSecs[k] > 2.0F) {
                        transitionSecs[k] = 1.0F;
                    } else if (durationSecs[k] > 1.0F) {
                        transitionSecs[k] = 0.5F;
                    } else {
                        transitionSecs[k] = 0.0F;
                    }
                }

                param.enterSec = transitionSecs;
                param.exitSec = transitionSecs;
                param.anchorX = anchorX;
                param.animType = animType;
                param.alignment = alignment;
                // A negative animation type turns the parameter into null, which clears magic text
                // in both the view and the listener.
                if (animType < 0) {
                    param = null;
                }

                if (this.editPlayView != null) {
                    EditEffectWrapper effectWrapper;
                    (effectWrapper = this.editPlayView.getEditEffectWrapper()).setMagicTextParam(param);
                    // The AI prompt is cleared so that only one lyric effect kind is active at a
                    // time.
                    effectWrapper.setAIPromot((AIPromotParam)null);
                }

                if (this.effectListener != null) {
                    this.effectListener.setMagicTextParam(param);
                }

            }
        }
    }

    public void reloadLyric(boolean applyEffects) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(applyEffects, this, 115014929397266L).isSupported) {
            if (this.editPlayView != null) {
                // Both effect kinds are cleared before applying again, so a reload with
                // applyEffects false leaves the preview without lyrics.
                this.editPlayView.getEditEffectWrapper().setMagicTextParam((MagicTextParam)null);
                this.editPlayView.getEditEffectWrapper().setAIPromot((AIPromotParam)null);
            }

            this.analysisParam = null;
            if (applyEffects) {
                this.applyEffectSettings();
            }

            // Passes forceStart true, so the resumed playback receives the forced-start flag.
            this.resumePlayback(true);
        }
    }

    public void refreshLyric() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 115010634429969L).isSupported) {
            this.reloadLyric(true);
        }
    }

    public void scheduleRestart(@IntRange(from = 0L) long delayMs) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(delayMs, this, 115049289136146L).isSupported) {
            // Cancelling the previous subscription means only the most recent request restarts
            // playback.
            SubscriptionUtils.unsubscribeArray(this.restartSubscription);
            // Emits a single item after delayMs and runs restartPlayback on the Android main
            // thread.
            this.restartSubscription = Observable.just("").delay(delayMs, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(s, this, 114989159592980L).isSupported) {
                        LyricVideoPlayer.this.restartPlayback();
                    }
                }
            }, new Action1<Throwable>() {
                // Errors from the delayed restart are ignored.
                @Override
                public void call(Throwable e) {
                }
            });
        }
    }

    public void setLyricEffect(@IntRange(from = -2147483648L) int animType, @IntRange(from = -2147483648L) int alignment, @FloatRange(from = -2.147483648E9) float anchorX, LyricData data, @IntRange(from = -9223372036854775808L) long fromTime, @IntRange(from = -9223372036854775808L) long toTime) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy6Arg(animType, alignment, (float)anchorX, data, fromTime, toTime, this, 115002044494871L).isSupported) {
            // This guard ensures the view and its effect wrapper exist before applyLyricEffect
            // reaches into them; its AI branch uses the view without checking.
            if (this.editPlayView != null && this.editPlayView.getEditEffectWrapper() != null) {
                this.applyLyricEffect(data, fromTime, toTime, animType, alignment, anchorX);
            }
        }
    }

    public void seekPlayback(boolean forceStart) {
        if (SwordSwitches.switches2 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(forceStart, this, 115032109266454L).isSupported;
        }
    }
}
