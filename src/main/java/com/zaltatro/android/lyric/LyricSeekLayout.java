/*
 * Shows a time label and a button, inflated from a layout, for a lyric position chosen elsewhere.
 * setNoticeTime clamps the time to minTime and maxTime when they are positive. While the bar is
 * visible it shows either the climax label or the mm:ss time. A click on either child passes the
 * stored time to PlaybackServiceUtil.isTrackLiked and hides the bar. Lifecycle event 7 unregisters
 * viewTreeRegister.
 */
package com.zaltatro.android.lyric;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.common.R;
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class LyricSeekLayout extends RelativeLayout implements KGLifeCycleObserver, View.OnClickListener {
    private ViewTreeObserverRegister viewTreeRegister;
    private TextView leftText;
    private ImageButton rightButton;
    private long noticeTime;
    private boolean hasBeenVisible = false;

    public LyricSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LyricSeekLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Both constructors run this; attaching to root makes the inflated views children of this
        // layout, so findViewById can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.personfm_lyric_seek_layout, this, true);
        leftText = (TextView) findViewById(R.id.player_slide_lyric_info_left_text);
        rightButton = (ImageButton) findViewById(R.id.player_slide_lyric_info_right_btn);
        leftText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onLifeCycleChanged(KGLifeCycleOwner owner, int event) {
        // Only event 7 is handled; viewTreeRegister may still be null, hence the check.
        if (event == 7) {
            if (viewTreeRegister != null) {
                viewTreeRegister.unregister();
            }
        }
    }

    @Override
    public void onClick(View view) {
        long noticeTime = this.noticeTime;
        // A time of 0 or less is sent as 0, and the long is cast to int.
        PlaybackServiceUtil.isTrackLiked((int) (noticeTime <= 0 ? 0 : noticeTime));
        setVisibility(View.GONE);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Set on the first visible state and never cleared here.
            hasBeenVisible = true;
        }
    }

    /**
     * Clamp bounds for setNoticeTime; a value of 0 or less disables that bound.
     */
    long minTime;
    long maxTime;

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
        // Example: minTime 10000 and maxTime 200000 turn 5000 into 10000 and 250000 into 200000.
        if (minTime > 0) {
            this.noticeTime = Math.max(minTime, noticeTime);
        }
        if (maxTime > 0) {
            this.noticeTime = Math.min(maxTime, this.noticeTime);
        }
        // 0 is View.VISIBLE. When the bar is hidden only the time is stored and the label is left
        // unchanged.
        if (getVisibility() == 0) {
            if (AudioClimaxPresenter.ratio > 0.0F) {
                long climaxStartTime = AudioClimaxPresenter.climaxStartTime;
                long climaxEndTime = AudioClimaxPresenter.climaxEndTime;
                // The climax label is used only for a valid range (both ends positive, start
                // before end) that contains the raw argument rather than the clamped value.
                // Example: range 60000–90000 and 70000 show the label, while 30000 shows 00:30
                // formatting.
                if (climaxStartTime > 0 && climaxEndTime > 0 && climaxStartTime < climaxEndTime) {
                    if (noticeTime >= climaxStartTime && noticeTime <= climaxEndTime) {
                        leftText.setText("高潮");
                    } else {
                        leftText.setText(DateUtils2.formatDurationMmSs(noticeTime));
                    }
                } else {
                    leftText.setText(DateUtils2.formatDurationMmSs(noticeTime));
                }
            } else {
                leftText.setText(DateUtils2.formatDurationMmSs(noticeTime));
            }
        }
    }
}
