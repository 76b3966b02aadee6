/*
 * Translates a DispatchMessage into one IPlayStateListener callback chosen by type code: 1 and 2
 * for buffering start and end, 3 play, 4 pause, 5 error, 6 completion, 7 info or extra event, 8
 * prepared, 9 seek complete, 10 progress, 11 video size change and 12 stop. Unknown types and null
 * listeners produce no call. A RemoteException from the callback propagates to the caller.
 */
package com.zaltatro.common.player.manager;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayStateDispatcher2 extends StateDispatcher<IPlayStateListener> {

    @Override
    public void dispatch(IPlayStateListener listener, DispatchMessage msg) throws RemoteException {
        // Returns before any callback when switches5 is set and SwordProxy reports the call
        // supported.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(listener, msg, this, 450980156590633L).isSupported) {
            return;
        }

        switch (msg.type) {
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
            case 5:
                if (listener != null) {
                    // arg1 and arg2 are passed through unchanged as the two error values.
                    listener.onError(msg.arg1, msg.arg2);
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onCompletion();
                }
                break;
            case 7:
                if (listener != null) {
                    // The presence of extra picks the callback: null calls onInfo with the two
                    // ints, and any other value calls onExtraEvent with extra as well.
                    if (msg.extra == null) {
                        listener.onInfo(msg.arg1, msg.arg2);
                    } else {
                        listener.onExtraEvent(msg.arg1, msg.arg2, msg.extra);
                    }
                }
                break;
            case 8:
                if (listener != null) {
                    listener.onPrepared();
                }
                break;
            case 9:
                if (listener != null) {
                    listener.onSeekComplete();
                }
                break;
            case 10:
                if (listener != null) {
                    // Only arg2 carries the progress value; arg1 is ignored for type 10.
                    listener.onProgress(msg.arg2);
                }
                break;
            case 11:
                if (listener != null) {
                    // arg1 and arg2 are passed through as the two size values.
                    listener.onVideoSizeChanged(msg.arg1, msg.arg2);
                }
                break;
            case 12:
                if (listener != null) {
                    listener.onStop();
                }
                break;
        }
    }
}
