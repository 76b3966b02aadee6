/*
 * Adds screen capture to LivePusher. A LiveScreenRecorder built from a MediaProjection delivers
 * each captured frame as a texture, which is handed to the inherited disponseCameraData in the
 * same way as camera input. Starting a recording first stops any running one, so at most one
 * recorder is held at a time. Pausing and resuming toggle the recorder and mute or unmute the
 * pushed audio together.
 */
package com.zaltatro.common.player.fxplayer.pusher;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GameLivePusher extends LivePusher {
    /**
     * Null before the first start and after stop; pause and resume skip the recorder then but
     * still change the audio mute.
     */
    private LiveScreenRecorder mScreenRecorder;


    public GameLivePusher(Context context) {
        super(context);
    }

    /**
     * 开始录屏推流
     */
    public void startScreenRecord(MediaProjection projection, int width, int height,
                                  int density, VirtualDisplay.Callback callback) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(projection, width, height, density, callback, this, 583127710787121L).isSupported) {
            return;
        }
        // Stops and drops any previous recorder before the new one starts, so a second start
        // without a stop replaces the first.
        stopScreenRecord();
        mScreenRecorder = new LiveScreenRecorder(projection, width, height, density);
        mScreenRecorder.start(screenTextureCallback,callback);
    }

    /**
     * The bitmap goes to the recorder's pause, and audio is muted even when no recorder is
     * running.
     */
    public void pauseScreenRecord(Bitmap bitmap) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bitmap, this, 583132005754418L).isSupported) {
            return;
        }
        if (mScreenRecorder != null) {
            mScreenRecorder.pauseRecord(bitmap);
        }
        muteAudioData(true);
    }

    public void resumeScreenRecord() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583136300721715L).isSupported) {
            return;
        }
        if (mScreenRecorder != null) {
            mScreenRecorder.resumeRecord( );
        }
        muteAudioData(false);
    }

    /**
     * 结束录屏推流
     */
    public void stopScreenRecord() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583140595689012L).isSupported) {
            return;
        }
        if (mScreenRecorder != null) {
            mScreenRecorder.stop();
            mScreenRecorder = null;
        }
    }

    /**
     * Receives every frame from the recorder and passes the texture id, matrix and timestamp on,
     * with null for the two remaining arguments. Inside this anonymous class the proxy receives
     * the callback object as this, not the pusher.
     */
    private LiveScreenRecorder.ScreenTextureCallback screenTextureCallback =
            new LiveScreenRecorder.ScreenTextureCallback() {
                @Override
                public void videoTextureCallback(int textureID, float[] matrix, long timestamp) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy3Arg(textureID, matrix, timestamp, this, 583123415819824L).isSupported) {
                        return;
                    }
                    disponseCameraData(textureID, matrix, timestamp, null, null);
                }
            };
}
