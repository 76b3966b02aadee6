/*
 * Extends SVPlayerView to remember the last volume set and the listener, and to notify a
 * PlayerListener after start or pause when the play state confirms it. startPlay and pausePlay
 * call super first, then read getPlayState(): state 3 after a start triggers onStart, and state 4
 * after a pause triggers onPause. Listeners of any other ISuperPlayerListener type get no such
 * notice. Each overriding method may instead return early through the switches2 proxy hook.
 */
package com.zaltatro.android.evvivo.video.svplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.svplayer.api.ISuperPlayerListener;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerView extends SVPlayerView {
    /**
     * Set only through setSuperPlayerListener; it is the value tested with instanceof when
     * playback starts or pauses.
     */
    private ISuperPlayerListener mPlayerListener;
    /**
     * Starts at 1.0f and changes only through setVolume here, so getVolume reports this cached
     * value rather than one read from the superclass.
     */
    private float mVolume = 1.0f;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors all delegate here, so every instance gets setOnMeasureFlag(true).
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnMeasureFlag(true);
    }

    public float getVolume() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105381317608471L);
            if (proxyResult.isSupported)
                return (Float) proxyResult.result;
        }
        return this.mVolume;
    }

    @Override
    public synchronized void pausePlay() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105372727673877L).isSupported) {
            return;
        }
        super.pausePlay();
        // onPause fires only if the state after super.pausePlay() is 4 and the stored listener is
        // a PlayerListener.
        if (getPlayState() == 4 && mPlayerListener instanceof PlayerListener) {
            ((PlayerListener) mPlayerListener).onPause();
        }
    }

    @Override
    public void setSuperPlayerListener(ISuperPlayerListener listener) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(listener, this,
                105364137739283L).isSupported) {
            return;
        }
        super.setSuperPlayerListener(listener);
        mPlayerListener = listener;
    }

    @Override
    public void setVolume(float volume) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(volume, this,
                105377022641174L).isSupported) {
            return;
        }
        mVolume = volume;
        super.setVolume(volume);
    }

    @Override
    public synchronized void startPlay() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105368432706580L).isSupported) {
            return;
        }
        super.startPlay();
        // onStart fires only if the state after super.startPlay() is 3 and the stored listener is
        // a PlayerListener.
        if (getPlayState() == 3 && mPlayerListener instanceof PlayerListener) {
            ((PlayerListener) mPlayerListener).onStart();
        }
    }
}
