/*
 * Shows a horizontally scrollable audio waveform for picking a time window of fixed length.
 * setAudioLength stores the length and calls refreshWaves, which tiles copies of one wave bitmap
 * across a width proportional to the audio length and pads both ends so the window sits centred on
 * screen. Each scroll of the inner scroll view reaches onScrollChange, which turns the offset into
 * start and end times, updates both labels and informs the Consumer; scrollToTime maps the other
 * way. Each method first checks SwordSwitches.switches1 and a SwordProxy call and returns early,
 * or returns the proxy's result, when that call reports isSupported.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.filesystem.TimeFormatter;

import java.util.Locale;

public class AudioWaveView extends LinearLayout implements ScrollViewListener {

    /**
     * Strip height in pixels returned by getWaveHeight unless overridden; it also fixes waveWidth.
     */
    public static int defaultWaveHeight = SystemUtils.dipToPx(40.0F);

    protected FrameLayout timeContainer;
    private Bitmap waveBitmap;
    private LinearLayout waveContainer;

    private int leftPadding; // 左右两侧的padding，使选中的波形段居中

    protected TextView startTimeView;
    protected TextView endTimeView;

    /**
     * Display width of one full strip: the bitmap width scaled by the ratio that brings its height
     * to getWaveHeight, e.g. a 100x50 bitmap at height 40 gives 80.
     */
    private int waveWidth;

    /**
     * Wave length in pixels without padding, set by refreshWaves; onScrollChange divides the
     * scroll offset by it.
     */
    private float contentWidth;
    protected long audioLength;
    /**
     * Window length in milliseconds, drawn as SEGMENT_WIDTH pixels; refreshWaves must run again
     * after changing it.
     */
    public int visibleDuration = 15 * 1000;
    public static final int SEGMENT_WIDTH = SystemUtils.dipToPx(169.0F); // visibleDuration 对应的波形宽度

    protected ObservableHorizontalScrollView scrollView;

    protected Consumer consumer;


    public AudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // getWaveDrawableResourceId and getWaveHeight are called here while the constructor runs,
        // so an override of either runs before the subclass's own field initializers.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99742027000846L).isSupported) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        waveBitmap = BitmapFactory.decodeResource(getResources(), getWaveDrawableResourceId());
        waveWidth = (int) (getWaveHeight() * 1.0F / waveBitmap.getHeight() * waveBitmap.getWidth());

        LayoutInflater.from(getContext()).inflate(R.layout.view_audio_wave, this, true);
        waveContainer = findViewById(R.ViewIdResources.wave_container);
        startTimeView = findViewById(R.ViewIdResources.startTimeTv);
        endTimeView = findViewById(R.ViewIdResources.endTimeTv);
        timeContainer = findViewById(R.ViewIdResources.tv_container);
        scrollView = findViewById(R.ViewIdResources.scroll_view);
        scrollView.setScrollViewListener(this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 99767796805132L).isSupported) {
            return;
        }
        // 先整体半透明绘制，再把选中段按原样绘制一遍
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Alpha 80 of 255 draws every child at about 31% opacity.
        canvas.saveLayerAlpha(rectF, 80);
        super.dispatchDraw(canvas);
        canvas.restore();

        rectF.left = leftPadding;
        rectF.right = leftPadding + SEGMENT_WIDTH;
        // The layer bounds clip this second pass to the band from leftPadding to leftPadding plus
        // SEGMENT_WIDTH, which stays fixed in this view while the wave scrolls beneath it.
        canvas.saveLayer(rectF, null);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * 根据时间滚动波形条，时间与滚动偏移量为线性关系
     *
     * @param time 时间(毫秒)
     */
    public void scrollToTime(long time) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(time, this, 99759206870538L).isSupported) {
            return;
        }
        // 越界的情况，不滑动
        if (time > audioLength) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("AudioWaveView", "scrollToTime return ");
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("AudioWaveView", String.format(Locale.CHINA, "audioStartTime:%d,audioLength:%d", time, audioLength));
            }
            return;
        }
        // Only times past audioLength are rejected above; a negative time still reaches here and
        // yields a negative offset.
        scrollView.scrollTo(timeToScrollX(time), 0);
    }

    /**
     * Receives the selected window in milliseconds; only onScrollChange calls it, and
     * setAudioLength resets the labels without notifying it.
     */
    public interface Consumer {
        void onTimeChanged(long start, long end);
    }

    @Override
    public void onScrollChange(View who, int l, int t, int oldl, int oldt) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(who, l, t, oldl, oldt, this, 99772091772429L).isSupported) {
            return;
        }
        if (audioLength > 0) {
            // Example: 60000 ms of audio with a 15000 ms window makes contentWidth four segment
            // widths, so scrolling two segment widths gives factor 0.5, start 30000 and end 45000.
            float factor = l / contentWidth;
            Log.d("AudioWaveView", "onScrollChange: " + factor);
            long startTime = (long) (factor * audioLength);
            // A start of 44950 in that example leaves 50 ms after the window, under the 100 ms
            // tolerance, so it snaps to 45000; audio shorter than the window, say 10000 ms, gives
            // -5000 here, which the next check turns into 0.
            if (audioLength - startTime - visibleDuration < 100) {
                // 剩余时长不足一段时，按一段的时长对齐到末尾
                startTime = audioLength - visibleDuration;
            }
            // 避免负的开始时间
            if (startTime < 0) {
                startTime = 0;
            }
            String startLabel = TimeFormatter.formatSeconds(startTime);
            startLabel = TextUtils.isEmpty(startLabel) ? startLabel : startLabel.trim();
            startTimeView.setText(startLabel);

            // The minimum keeps the end inside audio shorter than the window, giving 10000 in the
            // short example.
            long endTime = Math.min(startTime + visibleDuration, audioLength);
            String endLabel = TimeFormatter.formatSeconds(endTime);
            endLabel = TextUtils.isEmpty(endLabel) ? endLabel : endLabel.trim();
            endTimeView.setText(endLabel);
            if (consumer != null) {
                consumer.onTimeChanged(startTime, endTime);
            }
        }
    }

    /**
     * 时间的单位是毫秒
     *
     * @param time 时间
     * @return 对应的scrollX偏移量
     */
    public int timeToScrollX(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long time) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, this, 99763501837835L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A zero audioLength, before setAudioLength runs, returns 0 and avoids dividing by zero.
        if (audioLength != 0 && waveContainer != null) {
            float factor = 1.0F * time, full = audioLength;
            factor /= full;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("AudioWaveView", "scrollToTime : " + factor);
            }
            // The fraction is applied to the container's current width, which includes the padding
            // from refreshWaves; e.g. 30000 of 60000 ms on a 1000 px container gives 500.
            return (int) (waveContainer.getWidth() * factor);
        }
        return 0;
    }

    /**
     * 刷新所有波形条
     */
    public void refreshWaves() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 99746321968143L).isSupported) {
            return;
        }
        int screenWidth = SystemUtils.getWindowWidth(getContext());
        // Audio no longer than the window still gets one segment width, so the band is filled.
        float duration = SEGMENT_WIDTH;
        if (audioLength > visibleDuration) {
            // 60000 ms with a 15000 ms window gives four segment widths.
            duration = 1.0f * audioLength / visibleDuration * SEGMENT_WIDTH;
        }
        contentWidth = duration;
        // With contentWidth 676 and waveWidth 200, waveNum is 3 and oddness 0.38: three full
        // strips plus one 76 px wide.
        double waveNum = Math.floor(contentWidth / waveWidth);
        Log.d("AudioWaveView", "init: waveNum:" + waveNum);
        float oddness = (float) ((contentWidth - (waveNum * waveWidth)) / waveWidth);
        Log.d("AudioWaveView", "init: waveNum remain:" + oddness);
        // Half the leftover screen width on each side centres the band, so scroll 0 puts the
        // wave's start at the band's left edge and the last scroll position brings its end to the
        // band's right edge.
        leftPadding = (screenWidth - SEGMENT_WIDTH) / 2;

        // Clearing first keeps repeated calls from stacking strips.
        waveContainer.removeAllViews();
        for (int i = 0; i < waveNum; i++) {
            addWaveView(1.0f);
        }
        // oddness lies in [0, 1), so a partial strip is added only when the width is not an exact
        // multiple.
        if (oddness > 0) {
            addWaveView(oddness);
        }
        waveContainer.setPadding(leftPadding, 0, leftPadding, 0);
        timeContainer.setPadding(leftPadding, 0, leftPadding, 0);
    }

    private ImageView addWaveView(float factor) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(factor, this, 99754911903241L);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
        }
        ImageView imageView = new ImageView(getContext());
        // Full strips share the decoded bitmap; a partial one gets a copy of the left part of its
        // width, e.g. 38 px of a 100 px bitmap at factor 0.38.
        if (factor == 1.0f) {
            imageView.setImageBitmap(waveBitmap);
        } else {
            int width = (int) (waveBitmap.getWidth() * factor);
            // Width is raised to at least 1 because Bitmap.createBitmap throws for a width of
            // zero.
            imageView.setImageBitmap(Bitmap.createBitmap(waveBitmap, 0, 0, width <= 0 ? 1 : width, waveBitmap.getHeight()));
        }
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // The display width scales with factor like the crop, and these LinearLayout parameters
        // centre the strip within waveContainer.
        LayoutParams lp = new LayoutParams((int) (waveWidth * factor), AudioWaveView.this.getWaveHeight());
        lp.gravity = Gravity.CENTER;
        waveContainer.addView(imageView, lp);
        return imageView;
    }


    public int getWaveDrawableResourceId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99733437066252L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return com.zaltatro.common.R.drawable.audio_wave;
    }

    public int getWaveHeight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 99737732033549L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return defaultWaveHeight;
    }

    public void setAudioLength(long audioLength) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(audioLength, this, 99750616935944L).isSupported) {
            return;
        }
        this.audioLength = audioLength;
        // Strips are rebuilt before the labels show 0 and the lesser of visibleDuration and
        // audioLength.
        refreshWaves();
        String startLabel = TimeFormatter.formatSeconds(0L);
        startLabel = TextUtils.isEmpty(startLabel) ? startLabel : startLabel.trim();
        startTimeView.setText(startLabel);

        String endLabel = TimeFormatter.formatSeconds(Math.min(this.visibleDuration, this.audioLength));
        endLabel = TextUtils.isEmpty(endLabel) ? endLabel : endLabel.trim();
        endTimeView.setText(endLabel);
        // Scrolls this view itself, not scrollView.
        scrollTo(0, 0);
    }

    public void setConsumer(Consumer consumer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(consumer, this, 99776386739726L).isSupported) {
            return;
        }
        this.consumer = consumer;
    }
}
