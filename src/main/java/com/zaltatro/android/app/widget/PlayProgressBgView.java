/*
 * Paints how far one track has played, as a bar that fades from transparent at the left edge to
 * the skin gradient color at the progress point. While attached, a timer polls the playback
 * service once a second on the main thread. When this view's track is the current one and is
 * playing, it copies the service's play percent into the track and redraws. The timer runs from
 * attach to detach and starts only if the track is playing at attach time. The view also stays
 * registered with the default EventBus for that span and refreshes its colors on attach.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

import skincolor.SkinColorKey;

import java.util.concurrent.TimeUnit;

import skin.custom.SkinManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 描述：左右渐变的播放进度条。
 */
public class PlayProgressBgView extends View implements ISkinViewUpdate {

    private int viewWidth;

    private int viewHeight;

    private boolean playing;

    private Paint progressPaint = new Paint();
    private Paint bgPaint = new Paint();

    private int gradientStartColor = Color.TRANSPARENT;

    /**
     * updateSkin, which onAttachedToWindow calls, replaces this with the same key at 0.1 alpha.
     */
    private int gradientEndColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, .02f);

    private LinearGradient gradient;

    /**
     * The track whose progress is drawn; onDraw returns early while it is null.
     */
    private KGTalleRel music;

    /**
     * Kept so that a new timer can cancel the old one and detaching can stop it.
     */
    private Subscription progressSubscription;

    public PlayProgressBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaints(attrs);
    }

    public PlayProgressBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }

    private void initPaints(AttributeSet attrs) {
        progressPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
    }

    private boolean isCurrentMusicPlaying() {
        if (music == null) {
            return false;
        }

        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (currentWrapper == null) {
            return false;
        }

        // Needs both the playing flag and a matching mix id; a null track or no current track in
        // the service gives false.
        return playing && currentWrapper.getMixId() == music.getMixId();
    }

    private void startProgressTimer() {
        if (progressSubscription != null)
            progressSubscription.unsubscribe();
        // The first tick fires at once, then every 1000 ms on the main thread, so invalidate is
        // called on the UI thread.
        progressSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                // isCurrentMusicPlaying has already checked music and the current wrapper for null
                // before they are used below.
                if (isCurrentMusicPlaying() && PlaybackServiceUtil.isPlayingNow()) {
                    KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
                    music.queueRecordPlayPercent = currentWrapper.queueRecordPlayPercent;
                    invalidate();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DebugLog.logThrowableError(throwable);
            }
        });
    }

    private void stopProgressTimer() {
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isCurrentMusicPlaying()) {
            startProgressTimer();
        }

        // The check keeps repeated attaches from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        updateSkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressTimer();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (music == null) return;

        float queueRecordPlayPercent = music.queueRecordPlayPercent;
        // Shadows the field and is used only in the debug log.
        boolean playing = isCurrentMusicPlaying();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("drr play", "name : " + music.getArtistName() + ", isPlaying : " + playing + ", progress : " + queueRecordPlayPercent);
        }

        // The shader is rebuilt only for positive progress, with the gradient ending at the
        // progress point. For example, width 400 and percent 0.5 give a 200 px bar shading from
        // transparent to the end color.
        if (queueRecordPlayPercent > 0) {
            gradient = new LinearGradient(0, 0, viewWidth * queueRecordPlayPercent, 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            progressPaint.setShader(gradient);
        }
        try {
            // Above 95% the bar has square corners; otherwise its corners are rounded by 6dp.
            if (queueRecordPlayPercent > .95f) {
                canvas.drawRect(0, 0, viewWidth * queueRecordPlayPercent, viewHeight, progressPaint);
            } else {
                canvas.drawRoundRect(0, 0, viewWidth * queueRecordPlayPercent, viewHeight, SystemUtils.dipToPx(6.0F), SystemUtils.dipToPx(6.0F), progressPaint);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSizeChanged(@IntRange(from = 0) int w, @IntRange(from = 0) int h, @IntRange(from = 0) int oldw, @IntRange(from = 0) int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored width and height set the bar's length and height in onDraw.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void updateSkin() {
        // The redraw picks up the new colors because onDraw builds each gradient from these
        // fields.
        gradientStartColor = Color.TRANSPARENT;
        gradientEndColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, .1f);
        invalidate();
    }
}
