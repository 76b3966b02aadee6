/*
 * Translates the numeric play state in a StateInfo into the matching IPlayStateListener callback.
 * notifyListener reads info.state, picks one callback and passes info.what, info.extra or
 * info.text as its arguments. States with no case, and null listeners, produce no call.
 */
package com.zaltatro.common.player.manager;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Forwards play state changes to an {@link IPlayStateListener}.
 */
public class PlayStateDispatcher extends BaseStateDispatcher<IPlayStateListener> {

    /**
     * Called once per listener for each state; a RemoteException thrown by a listener callback is
     * not caught here and passes to the caller.
     */
    @Override
    public void notifyListener(IPlayStateListener listener, StateInfo info) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(listener, info, this, 449240694809644L).isSupported) {
                return;
            }
        }
        switch (info.state) {
            case 1:
                if (listener != null) {
                    listener.onBufferingStart();
                }
                break;

            case 2:
                if (listener != null) {
                    listener.onBufferingEnd();
                }
                break;

            case 10:
                if (listener != null) {
                    // The progress value travels in extra, not in what.
                    listener.onProgress(info.extra);
                }
                break;

            case 8:
                if (listener != null) {
                    listener.onPrepared();
                }
                break;

            case 6:
                if (listener != null) {
                    listener.onCompletion();
                }
                break;

            case 9:
                if (listener != null) {
                    listener.onSeekComplete();
                }
                break;

            case 3:
                if (listener != null) {
                    listener.onPlay();
                }
                break;

            case 4:
                if (listener != null) {
                    listener.onPause();
                }
                break;

            case 12:
                if (listener != null) {
                    listener.onStop();
                }
                break;

            case 13:
                if (listener != null) {
                    listener.onReleased();
                }
                break;

            case 14:
                if (listener != null) {
                    // For example, what 1 gives setMuted(false), while what 0 or -1 gives
                    // setMuted(true).
                    listener.setMuted(info.what <= 0);
                }
                break;

            case 11:
                if (listener != null) {
                    // what and extra are passed in that order as the two size arguments.
                    listener.onVideoSizeChanged(info.what, info.extra);
                }
                break;

            case 5:
                if (listener != null) {
                    // The error codes pass through unchanged as onError(what, extra).
                    listener.onError(info.what, info.extra);
                }
                break;

            case 7:
                if (listener != null) {
                    // A non-null text turns the info event into an extra event that carries it;
                    // for example, what 5, extra 0 and null text give onInfo(5, 0).
                    if (info.text == null) {
                        listener.onInfo(info.what, info.extra);
                    } else {
                        listener.onExtraEvent(info.what, info.extra, info.text);
                    }
                }
                break;
        }
    }
}
