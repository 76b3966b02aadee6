/*
 * Wraps a native audio recording service. The constructor creates native state with JNI_construct,
 * and start, stop and release forward to the matching native calls. Native code reports back
 * through onMessageCallback, which hands each message to the listener if one is set. Every public
 * method other than the constructor first offers the call to SwordProxy and skips its own work
 * when the proxy reports isSupported.
 */
package com.zaltatro.common.player.fxplayer.service;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioRecordService {

    /**
     * Left for native code; no Java code here reads or writes it after initialisation.
     */
    private long mNativeContext = 0;

    public interface AudioRecordServiceListener {
        void onMessage(int what, int param, int size, byte[] data);
    }

    private AudioRecordServiceListener mListener = null;

    public AudioRecordService() {
        JNI_construct();
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583819200532018L).isSupported) {
            return;
        }
        JNI_release();
    }

    public void start(String url, int type, int sampleRate, int chnanel) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(url, type, sampleRate, chnanel, this, 583810610597424L).isSupported) {
            return;
        }
        JNI_start(url, type, sampleRate, chnanel);
    }

    public void setListener(AudioRecordServiceListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 583827790466612L).isSupported) {
            return;
        }
        mListener = listener;
    }

    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583814905564721L).isSupported) {
            return;
        }
        JNI_stop();
    }

    /**
     * No Java caller exists, so this is reached only from native code and runs on whatever thread
     * native code calls from.
     */
    @SuppressWarnings("unused")
    private void onMessageCallback(int what, int param, int size, byte[] data) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(what, param, size, data, this, 583823495499315L).isSupported) {
            return;
        }
        // Messages that arrive while no listener is set are discarded rather than queued.
        if (mListener != null) {
            mListener.onMessage(what, param, size, data);
        }
    }

    private native void JNI_construct();
    private native void JNI_start(String url, int type, int sampleRate, int chnanel);
    private native void JNI_stop();
    private native void JNI_release();

}
