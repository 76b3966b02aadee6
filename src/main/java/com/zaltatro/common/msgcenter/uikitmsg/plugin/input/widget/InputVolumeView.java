/*
 * Draws a four-bar volume indicator that animates on a timer rather than from measured sound.
 * reset() starts volumeTask on the TaskExecutor, which posts message 1 to animationHandler every
 * 250 ms, and the handler steps volumeLevel up and down and shows that many bars. stop() ends the
 * loop by setting elapsedTicks to -1 and stopped, and drops queued frames. Without a stop, the
 * loop ends after 240 ticks, about 60 seconds.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InputVolumeView extends FrameLayout {
    private Handler animationHandler;
    private Context context;
    /**
     * Counts ticks since reset(); -1 marks a stop and fails the loop's >= 0 test.
     */
    private int elapsedTicks;
    private boolean increasing;
    private boolean reversing;
    /**
     * Volatile because the background loop reads it; InputRecordButton reads it through
     * isStopped().
     */
    private volatile boolean stopped;
    private Runnable volumeTask;
    private View volume0;
    private View volume1;
    private View volume2;
    private View volume3;
    private int volumeLevel;

    public InputVolumeView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public InputVolumeView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.volumeLevel = 1;
        this.increasing = false;
        this.reversing = false;
        this.elapsedTicks = 0;
        this.stopped = false;
        this.volumeTask = new Runnable() {
            @Override
            public void run() {
                while (InputVolumeView.this.elapsedTicks < 240 && InputVolumeView.this.elapsedTicks >= 0 && !InputVolumeView.this.stopped) {
                    try {
                        Thread.sleep(250L);
                        InputVolumeView.this.elapsedTicks++;
                        InputVolumeView.this.animationHandler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Cycles the visible bars up to four and back down again
        this.animationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(message, this, 524441276780081L);
                    if (proxy1Arg.isSupported) {
                        return ((Boolean) proxy1Arg.result).booleanValue();
                    }
                }
                // From the reset state (level 1, both flags false) the levels run 2, 3, 4, 3, 2,
                // 1, 2, and so on: a drop to 0 jumps to 2 and sets reversing, which forces the
                // next steps upward until level 4 is reached.
                if ((InputVolumeView.this.volumeLevel >= 4 || !InputVolumeView.this.increasing) && !InputVolumeView.this.reversing) {
                    InputVolumeView.this.volumeLevel--;
                    if (InputVolumeView.this.volumeLevel == 0) {
                        InputVolumeView.this.volumeLevel = 2;
                        InputVolumeView.this.reversing = true;
                    }
                    InputVolumeView.this.increasing = false;
                } else {
                    InputVolumeView.this.volumeLevel++;
                    InputVolumeView.this.increasing = true;
                    InputVolumeView.this.reversing = false;
                }
                // Level 1 shows only volume3, and each higher level adds one bar, up to volume0 at
                // level 4; 4 is View.INVISIBLE, so hidden bars keep their space.
                switch (InputVolumeView.this.volumeLevel) {
                    case 1:
                        InputVolumeView.this.volume3.setVisibility(0);
                        InputVolumeView.this.volume2.setVisibility(4);
                        InputVolumeView.this.volume1.setVisibility(4);
                        InputVolumeView.this.volume0.setVisibility(4);
                        return false;
                    case 2:
                        InputVolumeView.this.volume3.setVisibility(0);
                        InputVolumeView.this.volume2.setVisibility(0);
                        InputVolumeView.this.volume1.setVisibility(4);
                        InputVolumeView.this.volume0.setVisibility(4);
                        return false;
                    case 3:
                        InputVolumeView.this.volume3.setVisibility(0);
                        InputVolumeView.this.volume2.setVisibility(0);
                        InputVolumeView.this.volume1.setVisibility(0);
                        InputVolumeView.this.volume0.setVisibility(4);
                        return false;
                    case 4:
                        InputVolumeView.this.volume3.setVisibility(0);
                        InputVolumeView.this.volume2.setVisibility(0);
                        InputVolumeView.this.volume1.setVisibility(0);
                        InputVolumeView.this.volume0.setVisibility(0);
                        return false;
                    default:
                        return false;
                }
            }
        });
        this.context = context;
        initViews();
    }

    /**
     * The four bars must be looked up here before reset() or the handler can set their visibility.
     */
    private void initViews() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524445571747378L).isSupported) {
                return;
            }
        }
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.uikit_chat_voice_volume_layout, this);
        this.volume0 = inflate.findViewById(R.id.volume_0);
        this.volume1 = inflate.findViewById(R.id.volume_1);
        this.volume2 = inflate.findViewById(R.id.volume_2);
        this.volume3 = inflate.findViewById(R.id.volume_3);
    }

    public boolean isStopped() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 524454161681972L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return this.stopped;
    }

    /**
     * Restores level 1 with only volume3 visible and submits a new volumeTask run; it is
     * synchronized with stop() so their field updates do not interleave.
     */
    public synchronized void reset() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524449866714675L).isSupported) {
                return;
            }
        }
        this.elapsedTicks = 0;
        this.increasing = false;
        this.reversing = false;
        this.stopped = false;
        this.volumeLevel = 1;
        this.volume3.setVisibility(0);
        this.volume2.setVisibility(4);
        this.volume1.setVisibility(4);
        this.volume0.setVisibility(4);
        TaskExecutor.getInstance().execute(this.volumeTask);
    }

    /**
     * Only frames already queued are removed; a loop in mid-sleep exits at its next condition
     * check.
     */
    public synchronized void stop() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 524462751616566L).isSupported) {
                return;
            }
        }
        this.elapsedTicks = -1;
        this.stopped = true;
        this.animationHandler.removeCallbacksAndMessages(null);
    }
}
