/*
 * Turns player session updates into onPlay and onPause calls for subclasses, firing one only when
 * the playing flag flips or the session token changes.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

public abstract class RecognizeRequest implements IMediaStateListener {
    private volatile boolean playing;
    private volatile int lastState = -1;

    @Override
    public void onMediaStateChange(KGPlayerSessionEntity entity) {
        if (entity == null) {
            return;
        }

        KGTalleRel music = entity.getTalleRel();
        int token = entity.getToken();
        if (DebugLog.DEBUG) {
            DebugLog.d("MediaPlayTimeObserver", "onMediaStateChange: " + (music == null ? null : music.getDisplayName()) + ", " + entity.getState() + ", " + entity.getState2() + ", " + token);
        }
        // Counts as playing only when state is 5 and state2 is neither 0 nor 2; every other
        // combination, including other state values, takes the pause branch.
        if (entity.getState() == 5 && entity.getState2() != 0 && entity.getState2() != 2) {
            if (token != lastState || !playing) {
                playing = true;

                onPlay(music);
                if (DebugLog.DEBUG) {
                    DebugLog.d("MediaPlayTimeObserver", "onPlay");
                }
            }
        } else if (token != lastState || playing) {
            playing = false;

            onPause(music);
            if (DebugLog.DEBUG) {
                DebugLog.d("MediaPlayTimeObserver", "onPause");
            }
        }
        // lastState keeps the token, not a state, so a new token repeats onPlay or onPause even
        // when the playing flag did not change.
        lastState = token;
    }

    public abstract void onPause(KGTalleRel music);

    public abstract void onPlay(KGTalleRel music);
}
