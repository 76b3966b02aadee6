/*
 * Extends AudioWaveView with a fixed wave drawable and a 60 dp wave height, and adds a scroll hook
 * that can write formatted start and end times into the inherited time labels and report them to
 * the inherited consumer. Each method first checks the SwordSwitches hook: when it is active and
 * the SwordProxy call reports the call as handled, the method returns early (or returns the
 * proxied value) and skips its own body.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.filesystem.TimeFormatter;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 分享层叠cd模式波形图控件
 */
public class ShareCdModeAudioWaveView extends AudioWaveView {
    public ShareCdModeAudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public ShareCdModeAudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scroll X offset at which the labels are refreshed; -1 marks it unset, and the scroll handler
     * ignores any negative value.
     */
    private int highlightIndex = -1;
    /**
     * Selection bounds handed to TimeFormatter.formatSeconds; -1 marks them unset and blocks the
     * label refresh.
     */
    private long startTime = -1;
    private long endTime = -1;

    /**
     * Formats the time with TimeFormatter.formatSeconds and writes it into the given label; a null
     * label is ignored.
     */
    private void setTimeText(TextView textView,  @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long time){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(textView, time, this, 99720552164361L).isSupported)
        {
            return;
        }
        if(textView == null){
            return;
        }
        String timeFormat = TimeFormatter.formatSeconds(time);
        // isEmpty also covers null, so trim is only called on a real string; a null or empty
        // result is still passed to setText unchanged.
        if(!TextUtils.isEmpty(timeFormat)){
            timeFormat = timeFormat.trim();
        }
        textView.setText(timeFormat);
    }

    @Override
    public void onScrollChange(View v, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int scrollX, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int scrollY, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldScrollX, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldScrollY) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(v, scrollX, scrollY, oldScrollX, oldScrollY, this, 99716257197064L).isSupported)
        {
            return;
        }
        // The superclass runs first, so its own scroll handling is done before the labels are
        // overwritten.
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        // All of these must hold: highlightIndex, startTime and endTime are non-negative, start is
        // not after end, and the scroll offset is exactly highlightIndex; for example
        // highlightIndex 120, start 5, end 30 and scrollX 120 refresh both labels and notify the
        // consumer, while scrollX 121 does nothing.
        if(highlightIndex >=0 && (startTime >=0 && endTime >=0) && startTime <= endTime && scrollX == highlightIndex ){
            setTimeText(startTimeView, startTime);
            setTimeText(endTimeView, endTime);
            // The consumer is optional, so a null listener only skips the callback while the
            // labels are still updated.
            if(consumer != null){
                consumer.onTimeChanged(startTime, endTime);
            }
        }
    }

    @Override
    public int getWaveDrawableResourceId() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result =SwordProxy.proxy0Arg(this, 99724847131658L);
            if (result.isSupported)
            {
                return (int)result.result;
            }
        }
        // Drawable resource that this subclass supplies in place of the base waveform image.
        return R.drawable.share_cd_mode_audio_wave;
    }

    @Override
    public int getWaveHeight() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result =SwordProxy.proxy0Arg(this, 99707667261966L);
            if (result.isSupported)
            {
                return (int)result.result;
            }
        }
        // Wave height in pixels, converted from 60 dp so it matches the same physical size on any
        // screen density.
        return SystemUtils.dip2px(60);
    }

}
