/*
 * Previews a recorded KTV video in a muted EditPlayerView and overlays either lyric text or a
 * template effect on it, depending on the "useModelStyle" entry of the constructor's params. In
 * the default mode, the player's prepare callback may first download a font through the KTV
 * plugin. It then builds a MagicTextParam from LyricData, with rows cut to the requested time
 * window, and hands it to the EditEffectWrapper. In the model mode, the prepare callback creates
 * the RecordEffectPanel, fetches the user's avatar as the accompany path and applies the
 * RecordModelManager template on the player's render thread. buildMagicTextParam must run before
 * updateMagicTextParams, because it sets the textParam, startRowIndex and rowCount that the latter
 * reads. Player errors and readiness, and a not-playing state after text updates, are posted over
 * EventBus.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.CrashSafeExecutor;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.ktv.android.common.entity.LyricEffectInfo;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.delegate.IRecordAfterEffectResHelper;
import com.zaltatro.ktv.plugin.IKtvRecordVideoPlayDelegate;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.ktv.record.RecordModelParams;
import com.zaltatro.welvanix.lyricvideoeffect.util.LyricDataUtil;
import com.zaltatro.welvanix.record.SdkConfig;
import com.zaltatro.plugin.IKtvRecordPlugin;
import com.zaltatro.plugin.PluginsJavaHolder;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.effect.magic.TextFilterInterface;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.user.CommonEnvManager;
import app.logging.Logger2;
import app.lyric.style.ImmLyricConfig;
import app.util8.CommonPrefsUtil;
import recordevent.EffectChangedEvent;
import recordevent.PausedEvent;
import recordevent.PlayerErrorEvent;
import recordevent.PlayerReadyEvent;

/**
 * 合并视频预览工具类
 */
public class KtvVideoRecordPlayDelegate implements IKtvRecordVideoPlayDelegate, IVideoController {
    private final DelegateFragment fragment;
    private final EditPlayerView playerView;
    /**
     * Only set when useModelStyle is false; applyLyricParam does nothing while it is null, so
     * model mode never draws lyric text.
     */
    private EditEffectWrapper effectWrapper;
    /**
     * Last text parameters built here or read back from effectWrapper; updateMagicTextParams
     * copies from it when animType is -1.
     */
    private MagicTextParam textParam;
    /**
     * Created only in default mode; its type is the effect passed to loadLyricAndApply, and it
     * must be non-null before typefacePath is used.
     */
    private LyricEffectInfo effectInfo;
    private String typefacePath;
    /**
     * loadLyricAndApply passes endOffsetMs + startOffsetMs as the window start and durationMs as
     * the window end, in milliseconds, to applyLyricParam.
     */
    private long startOffsetMs;
    private long endOffsetMs;
    private long durationMs;
    private View overlayView;
    /**
     * Number of lyric rows in the current window, endRowIndex - startRowIndex + 1 from
     * buildMagicTextParam; it sizes every per-row array in updateMagicTextParams.
     */
    private int rowCount;
    /**
     * First lyric row shown; buildMagicTextParam advances it past rows that ended before the
     * window start, and updateMagicTextParams reads per-word timing from this row on.
     */
    private int startRowIndex;

    private String lyricId;
    private LyricManager lyricManager;
    private LyricData lyricData;
    private Context context;
    private RecordEffectPanel recordDialog;

    /**
     * Only the constructor sets it; it selects between the lyric-text path and the template path.
     */
    private boolean useModelStyle = false;//简单模式视频录制标识
    private boolean autoPlay;
    /**
     * When the player is prepared in model mode, these tasks run once and the list is cleared; a
     * null list is skipped.
     */
    private List<Runnable> pendingTasks;

    public final String logTag = "KtvVideoRecordPlayDelegate";

    /**
     * params may be null; only its "useModelStyle" value is read, and Boolean.parseBoolean turns
     * anything other than "true" (ignoring case) into false.
     */
    public KtvVideoRecordPlayDelegate(@NonNull Context context, DelegateFragment fragment, HashMap<String, String> params
            , boolean autoPlay) {
        this.context = context;
        this.fragment = fragment;
        this.autoPlay = autoPlay;
        if(params != null){
            String useModelStyleStr = params.get("useModelStyle");
            if(useModelStyleStr != null){
                useModelStyle = Boolean.parseBoolean(useModelStyleStr);
            }
        }
        // An UnsatisfiedLinkError here means a native library was not loaded; it is only logged so
        // the preview is still built.
        try {
            SdkConfig.setDebugEnabled(false);
        } catch (UnsatisfiedLinkError e) {
            KtvLogUtil.debug(logTag, "MediaBase tryLoadLocalLibs error:" + e.getMessage());
        }
        // Registration relies on the onEventMainThread(EffectChangedEvent) handler below, since
        // this EventBus finds subscriber methods by their onEvent name prefix.
        EventBus.getDefault().register(this);
        View videoPlayLayout = LayoutInflater.from(context)
                .inflate(R.layout.ktv_video_play_layout, null);
        playerView = videoPlayLayout.findViewById(R.id.edit_player_view);
        playerView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(EditPlayer player, int what, int extra) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(logTag, "drr onError what:" + what + " extra:" + extra);
                }
                // Only the extra code is forwarded in PlayerErrorEvent; the debug log line also
                // needs report logging to be enabled.
                EventBus.getDefault().post(new PlayerErrorEvent(extra));
                return false;
            }
        });
        if(!useModelStyle){
            effectWrapper = playerView.getEditEffectWrapper();

            effectInfo = new LyricEffectInfo();
            // The chosen effect type persists in prefs, with 2 used when nothing was saved.
            int effectPrefs = CommonPrefsUtil.getInt("KEY_VEDIO_LYRIC_EFFECT_CHOOSE", 2);
            effectInfo.setType(effectPrefs);
        }
        playerView.setOnPreparedListener(preparedListener);
        playerView.setOnCompletionListener(completionListener);
        // The preview is silent; with completionListener it also rewinds and pauses at the end.
        playerView.setAudioMute(true);
        playerView.setFitMode(2);
        lyricManager = LyricManager.getInstance();
    }

    /**
     * Runs each time the player finishes preparing. Default mode applies lyric text for the saved
     * effect type; model mode creates the panel, runs queued tasks, then starts the cover fetch
     * and template apply.
     */
    private OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(EditPlayer editPlayer) {
            if (effectInfo != null) {
                loadLyricAndApply(effectInfo.getType());
            }
            if(useModelStyle){
                ensureRecordDialog();
            }
            if(useModelStyle && pendingTasks != null){
                for (Runnable task : pendingTasks){
                    task.run();
                }
                pendingTasks.clear();
            }
            if(useModelStyle){
                loadCoverThenApply();
            }

            // Subscribers can mark the event handled during post; if none does, the current
            // RecordModelManager template is set here on the render thread as a fallback.
            PlayerReadyEvent event = new PlayerReadyEvent();
            EventBus.getDefault().post(event);
            if(!event.isHandled()){
                queueRenderEvent(new Runnable() {
                    @Override
                    public void run() {
                        RecordModelParams params = RecordModelManager.getInstance().getCurrentParams();
                        if (params != null) {// simple model record save
                            RecordTemplateHelper.getInstance().setTemplate(playerView.getITemplateAdapter(), params.type,params.getPath(),params.getKrcParams(),params.getKrcPath(),params.selectName);
                        }
                    }
                });
            }

        }
    };

    /**
     * Pauses, rewinds to 0 and resets the output audio timestamp so the next play starts from the
     * beginning with audio and video in step.
     */
    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(EditPlayer editPlayer) {
            if (playerView != null) {
                playerView.pause();
                playerView.seekTo(0);
                playerView.updateOutAudioPts(0);
            }
        }
    };

    /**
     * 将颜色值的RGB分量转换为0~1的浮点数
     *
     * @param argb 颜色值
     * @return {r, g, b}
     */
    public static float[] argbToFloats( @IntRange(from = Integer.MIN_VALUE) int argb) {
        // Shifts and masks pick out each 8-bit channel and alpha is dropped; e.g. 0xFF804020 gives
        // r 128/255 ≈ 0.502, g 64/255 ≈ 0.251, b 32/255 ≈ 0.125.
        final float r = (argb >> 16 & 0xFF) / 255.0f;
        final float g = (argb >> 8  & 0xFF) / 255.0f;
        final float b = (argb & 0xFF) / 255.0f;
        return new float[]{r, g, b};
    }

    /**
     * Creates the panel once; later calls keep the existing one.
     */
    private void ensureRecordDialog(){
        if (recordDialog == null){
            RecordModelParams cachedParams = RecordModelManager.getInstance().getCachedParams();
            // The cancel button is hidden only when cached params exist with type 2.
            boolean showCancelBtn = cachedParams == null || cachedParams.type != 2;
            recordDialog = new RecordEffectPanel(fragment, this, "", showCancelBtn);
            recordDialog.setLightMode(true);
            // An overlay set earlier is passed on at creation.
            if(overlayView != null){
                recordDialog.setOverlayView(overlayView);
            }

        }
    }

    /**
     * 构造文本magic参数
     *
     * @param data         歌词数据
     * @param startOffsetMs     开始时间
     * @param duration     结束时间
     * @param direction    动画类型
     * @param yFactor      对齐方式
     * @param initialScale 锚点X
     */
    private void buildMagicTextParam(LyricData data, @IntRange(from = Integer.MIN_VALUE) long startOffsetMs, @IntRange(from = Integer.MIN_VALUE) long duration,
                                     @IntRange(from = Integer.MIN_VALUE) int direction, @IntRange(from = Integer.MIN_VALUE) int yFactor,
                                     @FloatRange(to = Float.MAX_VALUE) float initialScale) {
        // Without lyrics, textParam keeps its previous value and nothing reaches the wrapper.
        if (data == null || data.getWords() == null) {
            return;
        }
        //要防止duration超时
        long[] rowBeginTimes = data.getRowBeginTime();
        long[] rowDelayTimes = data.getRowDelayTime();
        int rowCount = rowBeginTimes.length;
        // The length check keeps rowDelayTimes[rowCount - 1] in bounds. The window end is cut to
        // when the last row finishes, e.g. a last row at 180000 ms with delay 4000 ms and duration
        // 200000 gives 184000.
        if(rowCount > 0 && rowCount - 1 < rowDelayTimes.length){//兼容时间超长
            long endBeginTime = rowBeginTimes[rowCount - 1];
            long delayTime = rowDelayTimes[rowCount - 1];
            if(endBeginTime + delayTime < duration){
                duration = endBeginTime + delayTime;
            }
        }

        // Assigns the field, not a local; updateMagicTextParams reads it later.
        startRowIndex = LyricDataUtil.getRowIndexByTime(data, startOffsetMs);
        int endRowIndex = LyricDataUtil.getRowIndexByTime(data, duration);
        // An end time before the start row still yields one row, so rowCount is at least 1.
        if(endRowIndex < startRowIndex){
            endRowIndex = startRowIndex;
        }
        this.rowCount = endRowIndex - startRowIndex + 1;
        float[] durationSec = new float[this.rowCount];
        float[] startSec = new float[this.rowCount];
        int j = 0;
        Logger2.log(logTag, "startIndex:"+startRowIndex+"  endIndex:"+endRowIndex);
        // Each kept row fills slot j; skipped rows advance this.startRowIndex instead, and the
        // loop stops after rowCount kept rows or at the last row.
        for (int i = startRowIndex; i < data.getWords().length && j < this.rowCount; i++) {
            float delayTimeSec = data.getRowDelayTime()[i] / 1000f;
            // Times become seconds relative to the window start: a row at 7500 ms with
            // startOffsetMs 5000 starts at 2.5 s.
            float timeSec = (data.getRowBeginTime()[i] - startOffsetMs) / 1000f;
            // A row already under way at the window start is shown from 0 for its remaining time:
            // begin 4000 ms, delay 3000 ms and offset 5000 ms give timeSec -1.0, so 2.0 s starting
            // at 0.
            if(timeSec < 0){
                delayTimeSec = delayTimeSec + timeSec;//提前展示
                timeSec = 0;
            }
            DebugLog.logDebug("j:" + j + "  delayTimeSec:" + delayTimeSec + "  timeSec:" + timeSec);
            // A row that ended before the window start has no time left and is dropped, moving the
            // first shown row forward.
            if(delayTimeSec <= 0){
                this.startRowIndex++;
            }else{
                startSec[j] = timeSec;
                durationSec[j] = delayTimeSec;
                j++;
            }
        }
        // Lyrics run from the first kept row to the end of the song; they are not limited to
        // rowCount rows.
        String[][] lyrics = Arrays.copyOfRange(data.getWords(), startRowIndex, data.getWords().length);

        textParam = new MagicTextParam();
        textParam.lyrics = lyrics;
        textParam.startSec = startSec;
        textParam.durationSec = durationSec;
        // Fade time per row comes from its shown duration: over 2 s gets 1 s, over 1 s up to 2 s
        // gets 0.5 s, else 0; e.g. 1.5 s gets 0.5 s. The same array serves enter and exit.
        float[] inAndOut = new float[this.rowCount];
        for (int i = 0; i < this.rowCount; i++) {
            float dur = textParam.durationSec[i];
            if (dur > 2f) {
                inAndOut[i] = 1f;
            } else if (dur > 1f) {
                inAndOut[i] = 0.5f;
            } else {
                inAndOut[i] = 0f;
            }
        }
        // The custom font is used only in default mode with a non-empty path; otherwise an empty
        // string is passed.
        if(effectInfo != null && !TextUtils.isEmpty(typefacePath)){
            textParam.typefaceFilePath = typefacePath;
        }else{
            textParam.typefaceFilePath = "";
        }
        textParam.enterSec = inAndOut;
        textParam.exitSec = inAndOut;
        // Arguments map by position: direction to animType, yFactor to alignment and initialScale
        // to anchorX.
        textParam.anchorX = initialScale;
        textParam.animType = direction;
        textParam.alignment = yFactor;
        textParam.textSize = ImmLyricConfig.getInstance().getIconSize();
        textParam.dx = 1.0f;
        textParam.dy = 1.0f;
        textParam.radius = 1.0f;
        textParam.anchorMode = 1;
        textParam.textHeight = ImmLyricConfig.getInstance().getSpacingRatio(direction);
        // Base parameters are set first; updateMagicTextParams may then replace them with a
        // per-word KTV variant built from this textParam.
        effectWrapper.setMagicTextParam(textParam);

        updateMagicTextParams(textParam.typefaceFilePath, data, startOffsetMs, duration, direction);
    }

    /**
     * 加载歌词,并设置歌词特效类型
     * @param effectInfoType 效果信息类型
     */
    private void loadLyricAndApply(@IntRange(from = Integer.MIN_VALUE) int effectInfoType) {
        // Without the plugin, a context or a font path, lyrics are applied at once; otherwise
        // after the plugin's download callback, whose string argument is ignored.
        IKtvRecordPlugin ktvRecordPlugin = PluginsJavaHolder.getInstance().getIKtvRecordPlugin();
        if(ktvRecordPlugin == null || context == null || TextUtils.isEmpty(typefacePath)){
            // yFactor 1 and anchorX 0 are fixed for this path.
            applyLyricParam(effectInfoType, 1, 0, lyricData, endOffsetMs + startOffsetMs, durationMs);
        }else{
            ktvRecordPlugin.startLyricDownload(context, typefacePath, lyricId, new OnObjCallback<String>() {
                @Override
                public void call(String s) {
                    applyLyricParam(effectInfoType, 1, 0, lyricData, endOffsetMs + startOffsetMs, durationMs);
                }
            });
        }
    }

    /**
     * Applies the model-mode template only when RecordModelManager reports changed params.
     */
    private void applyRecordEffectRes(){
        RecordModelManager modelManager = RecordModelManager.getInstance();
        if(playerView == null || !modelManager.isParamsChanged()){
            return;
        }
        final RecordModelParams params = modelManager.getCurrentParams();
        if (params != null) {// simple model record,invoke setTemplate every preview after changed
            // With after-effect resources ready, setTemplate runs on the render thread; otherwise
            // they are prepared first and this method runs again on success, re-checking
            // isParamsChanged. A failed load leaves the template unchanged.
            if(RecordModelManager.getInstance().isAfterEffectPrepared()){
                queueRenderEvent(new Runnable() {
                    @Override
                    public void run() {
                        RecordTemplateHelper.getInstance().setTemplate(playerView.getITemplateAdapter(), params.getType(), params.getPath(), params.getKrcParams(),params.getKrcPath(),params.selectName);
                    }
                });
            }else{
                RecordModelManager.getInstance().prepareAfterEffectRes(new IRecordAfterEffectResHelper.OnRecordEffectResLoadedListener() {
                    @Override
                    public void onLoaded(boolean success) {
                        if (success){
                            applyRecordEffectRes();
                        }
                    }
                });
            }


        }
    }


    /**
     * True when at least one photo path is set; null and empty lists give false.
     */
    @Override
    public boolean isShowing() {
        List<String> photoPaths = RecordModelManager.getInstance().getPhotoPaths();
        return photoPaths != null && photoPaths.size() > 0;
    }

    /**
     * offsetMs is not used: in model mode the task is queued on the render thread, in default mode
     * it is not run. Exceptions while queuing are printed.
     */
    @Override
    public void runDelayed(@IntRange(from = Integer.MIN_VALUE) int offsetMs, final Runnable task) {
        try {
            if(useModelStyle){
                queueRenderEvent(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
    }

    /**
     * Only model mode exposes the template adapter; default mode gets null.
     */
    @Override
    public ITemplateAdapter getITemplateAdapter() {
        if(useModelStyle && playerView != null){
            return playerView.getITemplateAdapter();
        }
        return null;
    }

    /**
     * 不处理该事件
     *
     * @param event 事件
     */
    public void onEventMainThread(EffectChangedEvent event) {
    }

    /**
     * 利用播放器的帧同步，放到播放器的Render线程中执行
     */
    public void queueRenderEvent(Runnable runnable) {
        // With no view the task is dropped without running.
        if (playerView != null) {
            playerView.queueEvent(runnable);
        }
    }

    /**
     * 设置字体；animType为-1时按逐字时间生成KTV变色参数
     */
    public void updateMagicTextParams(String fontFilePath, LyricData lyricData, @IntRange(from = Integer.MIN_VALUE) long time, @IntRange(from = Integer.MIN_VALUE) long duration, @IntRange(from = Integer.MIN_VALUE) int animType) {
        // Does nothing without an effect wrapper; the font goes to the text filter whenever one
        // exists, for every animType.
        if (playerView != null && playerView.getEditEffectWrapper() != null) {
            TextFilterInterface textFilterInterface1 = playerView.getEditEffectWrapper().getTextFilterInterface();
            if (textFilterInterface1 != null) {
                textFilterInterface1.setTypefaceFilePath(fontFilePath);
            }
            EditEffectWrapper effectWrapper = playerView.getEditEffectWrapper();
            // -1 builds a KTV word-by-word colour variant from the textParam, startRowIndex and
            // rowCount left by buildMagicTextParam; time and duration are not read.
            if (animType == -1) {
                MagicTextParam magicTextParam = new MagicTextParam();

                magicTextParam.copyValueFrom(textParam);
                magicTextParam.animType = 6;
                // Line height grows linearly with lyric text size: 14 gives 0.080, the default 16
                // gives 2 × 0.150 / 14 + 0.080 ≈ 0.101, and 28 gives 0.230.
                magicTextParam.textHeight = (DefaultPrefs.getInstance().getLyricTextSize(16.0f) - 14.0f) * 0.150f / 14.0f + 0.080f;
                float[] white = KtvVideoRecordPlayDelegate.argbToFloats(0xFF5DC8FF);
                magicTextParam.ktvR = white[0];
                magicTextParam.ktvG = white[1];
                magicTextParam.ktvB = white[2];
                magicTextParam.isKtvScale = false;

                MagicTextParam.RowlyricTime[] startWordTimes = new MagicTextParam.RowlyricTime[rowCount];
                MagicTextParam.RowlyricTime[] durationWordTimes = new MagicTextParam.RowlyricTime[rowCount];
                long[][] rowwordBeginTimeSec = new long[rowCount][];
                long[][] rowwordBeginDurationSec = new long[rowCount][];
                long[][] wordBeginTime = lyricData.getWordBeginTime();
                // Copies rowCount rows of per-word begin times starting at the first shown row;
                // System.arraycopy throws IndexOutOfBoundsException if the source has fewer than
                // startRowIndex + rowCount rows.
                if (wordBeginTime != null && wordBeginTime.length > startRowIndex) {
                    System.arraycopy(wordBeginTime, startRowIndex, rowwordBeginTimeSec, 0, rowCount);
                }
                long[][] wordDelayTime = lyricData.getWordDelayTime();
                if (wordDelayTime != null && wordDelayTime.length > startRowIndex) {
                    System.arraycopy(wordDelayTime, startRowIndex, rowwordBeginDurationSec, 0, rowCount);
                }

                float[][] rowwordBeginTime = new float[rowCount][];
                float[][] rowwordBeginDuration = new float[rowCount][];
                // Word begins are converted from ms and shifted by their row's startSec, e.g. 250
                // ms in a row starting at 3.0 s becomes 3.25 s; durations are only converted to
                // seconds.
                for (int i = 0; i < rowCount; i++) {
                    rowwordBeginTime[i] = new float[rowwordBeginTimeSec[i].length];
                    for (int j = 0; j < rowwordBeginTimeSec[i].length; j++) {
                        rowwordBeginTime[i][j] = (rowwordBeginTimeSec[i][j]) / 1000f + textParam.startSec[i];
                    }
                    rowwordBeginDuration[i] = new float[rowwordBeginDurationSec[i].length];
                    for (int j = 0; j < rowwordBeginDurationSec[i].length; j++) {
                        rowwordBeginDuration[i][j] = (rowwordBeginDurationSec[i][j]) / 1000f;
                    }
                }
                // Each row's start and duration arrays are wrapped in their own RowlyricTime.
                for (int i = 0; i < rowCount; i++) {
                    startWordTimes[i] = new MagicTextParam.RowlyricTime();
                    startWordTimes[i].wordTime = rowwordBeginTime[i];
                    durationWordTimes[i] = new MagicTextParam.RowlyricTime();
                    durationWordTimes[i].wordTime = rowwordBeginDuration[i];
                }
                magicTextParam.startWord = startWordTimes;
                magicTextParam.durationWord = durationWordTimes;
                // The KTV variant carries an empty font path; the font was already given to the
                // text filter above.
                magicTextParam.typefaceFilePath = "";
                effectWrapper.setMagicTextParam(magicTextParam);
            }
            // PausedEvent is posted only while the player is not playing, after the new text
            // parameters are set.
            if (!playerView.isPlaying()) {
                EventBus.getDefault().post(new PausedEvent());
            }
        }
    }

    @Override
    public void renderOnFrame() {
        // Forces a single frame only while paused, so changed effects show on the still image.
        if (playerView != null) {
            if(!playerView.isPlaying()){
                playerView.renderOnFrame();
            }
        }
    }

    public void applyLyricParam(@IntRange(from = Integer.MIN_VALUE) int effectType, @IntRange(from = Integer.MIN_VALUE) int yFactor,
                                @FloatRange(to = Float.MAX_VALUE) float initialScale, LyricData data,
                                @IntRange(from = Integer.MIN_VALUE) long startOffsetMs, @IntRange(from = Integer.MIN_VALUE) long duration) {
        // Works only in default mode, where effectWrapper is set, and only for a window whose end
        // is after its start; otherwise nothing changes.
        if(playerView != null &&  effectWrapper != null){
            if (duration > startOffsetMs) {
                textParam = effectWrapper.getMagicTextParam();
                // The wrapper's current parameters decide: none means a full build from data;
                // existing ones keep their row timing, and only style fields change below.
                if (textParam == null) {
                    // 第一次直接构造
                    buildMagicTextParam(data, startOffsetMs, duration, effectType, yFactor
                            , initialScale);
                }else{
                    MagicTextParam param = new MagicTextParam();
                    param.copyValueFrom(textParam);
                    // The restyle path turns KTV scaling on; the first build does not set it.
                    param.isKtvScale = true;
                    param.alignment = yFactor;
                    param.animType = effectType;
                    param.anchorX = initialScale;
                    if(effectInfo != null && !TextUtils.isEmpty(typefacePath)){
                        param.typefaceFilePath = typefacePath;
                    }else{
                        param.typefaceFilePath = "";
                    }
                    param.textSize = ImmLyricConfig.getInstance().getIconSize();
                    param.dx = 1.0f;
                    param.dy = 1.0f;
                    param.radius = 1.0f;
                    param.anchorMode = 1;
                    param.textHeight = ImmLyricConfig.getInstance().getSpacingRatio(effectType);
                    effectWrapper.setMagicTextParam(param);

                    // Errors from the per-word update are reported and swallowed, so the base
                    // parameters set just above stay in place.
                    try {
                        updateMagicTextParams(param.typefaceFilePath, data, startOffsetMs, duration, effectType);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    }

    public void loadCoverThenApply(){
        // The cover is fetched only if the user has an avatar URL and no accompany path is set
        // yet; otherwise the template is applied straight away.
        if(!TextUtils.isEmpty(CommonEnvManager.getUserHeadUrl()) && TextUtils.isEmpty(RecordModelManager.getInstance().getAccompanyPath())){
            CrashSafeExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Glide's blocking get() runs on the executor's thread; the file is
                        // downloaded at original size.
                        File cover = Glide.with(context).load(CommonEnvManager.getUserHeadUrl()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        // Only an existing file is stored as the accompany path.
                        if(cover != null && cover.exists()){
                            RecordModelManager.getInstance().setAccompanyPath(cover.getAbsolutePath());
                        }
                        // The template is applied whether the download succeeded or threw, so a
                        // missing avatar does not block the preview.
                        applyRecordEffectRes();
                    } catch (Exception e) {
                        applyRecordEffectRes();
                    }
                }
            });

        }else{
            applyRecordEffectRes();
        }
    }
}
