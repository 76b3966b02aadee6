/*
 * Paints a song row's playback progress as a horizontal gradient that fills from the left edge to
 * percent × width. The percent is read from the bound song's extra data. isCurrentMusicPlaying
 * compares the playback service's current queue entry with the bound song by mix id, and as a side
 * effect copies the current play percent into the song. On attach, if that song is playing, a
 * one-second RxJava interval on the main thread refreshes the percent and redraws; detaching
 * unsubscribes it. updateSkin swaps in new gradient colors and redraws.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxyResult;

import java.util.concurrent.TimeUnit;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SongListProgressBgView extends View implements ISkinViewUpdate {

    private Paint paint = new Paint();
    private Paint auxPaint = new Paint();
    /**
     * Rebuilt on every draw because its end point depends on the current percent.
     */
    private LinearGradient gradient;
    /**
     * Set in onSizeChanged; they stay 0 before the first layout, so nothing visible is drawn until
     * then.
     */
    private int viewWidth, viewHeight;
    private KGMusic music;
    private boolean playing;
    private int startColor = 0;
    /**
     * The gradient's right-end color at 0.02 alpha; updateSkin replaces it with the same skin
     * color at 0.1 alpha.
     */
    private int endColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR,0.02f);

    public SongListProgressBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs);
    }

    public SongListProgressBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }

    private void initPaints(AttributeSet attrs) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(attrs, this, 558534727683635L).isSupported) {
            paint.setAntiAlias(true);
            auxPaint.setAntiAlias(true);
        }
    }

    private boolean isCurrentMusicPlaying() {

        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 558547612585526L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }
        // Without a bound song nothing can match, and onDraw draws nothing either.
        if (music == null) {
            return false;
        }
        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper(true);

        if (currentWrapper == null) return false;
        boolean same = currentWrapper.getMixId() == music.getMixId();

        // The percent is copied whenever the ids match, even if playing is false, so the next draw
        // shows the latest position.
        if (same) {
            music.getMusicExtra().setPlayPercent(currentWrapper.queueRecordPlayPercent);
        }

        // Reports true only when this view's playing flag is set and the bound song is the current
        // entry.
        return playing && same;
    }


    private Subscription progressSubscription;


    private void startProgressUpdates() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 558543317618229L).isSupported) {
            return;
        }
        // Drops any earlier interval so repeated attaches do not stack several timers.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }

        // Refresh the drawn progress once per second while this song is playing
        progressSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(tick, this, 541805829816372L).isSupported) {
                            // Each tick updates only when the bound song is current, the service
                            // is playing now and a current entry exists.
                            if (isCurrentMusicPlaying()) {
                                if (PlaybackServiceUtil.isPlayingNow()) {
                                    if (null != PlaybackServiceUtil.getCurrentWrapper(true)) {

                                        float wrapperPercent = PlaybackServiceUtil.getCurrentWrapper().queueRecordPlayPercent;
                                        // Only positive percents are written, so a zero from the
                                        // entry never resets the drawn progress.
                                        if (wrapperPercent > 0) {
                                            music.getMusicExtra().setPlayPercent(wrapperPercent);
                                            invalidate();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // In RxJava an error ends the subscription, so ticks stop after it is
                        // logged.
                        DebugLog.printIfEnabled(error);
                    }
                });
    }


    private void stopProgressUpdates() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 558539022650932L).isSupported) {
            return;
        }
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Updates start only if the bound song is playing at attach time.
        if (isCurrentMusicPlaying()) {
            startProgressUpdates();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressUpdates();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (music == null) {
            return;
        }

        try {
            float percent = music.getMusicExtra().getPlayPercent();
            // For a 400px view at 0.5, the bar covers 0 to 200px, fading from transparent at the
            // left to endColor at 200px.
            gradient = new LinearGradient(0, 0, percent * viewWidth,
                    0, startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            // Near completion, square corners let the bar meet the right edge. Below 0.995, the
            // bar is a rectangle with 6dp corners.
            if (percent > 0.995f) {
                canvas.drawRect(0, 0, percent * viewWidth, viewHeight, paint);
            } else {
                canvas.drawRoundRect(0, 0, percent * viewWidth, viewHeight,
                        (float) SystemUtils.dipToPx(6),
                        (float) SystemUtils.dipToPx(6), paint);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSizeChanged(@IntRange(from = 0) int w, @IntRange(from = 0) int h, @IntRange(from = 0) int oldw, @IntRange(from = 0) int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw, which scales the fill width from viewWidth.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void updateSkin() {
        startColor = 0x00000000;
        endColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.1f);
        // The next draw builds a fresh gradient, so only the colors need changing before the
        // redraw.
        invalidate();
    }
}
