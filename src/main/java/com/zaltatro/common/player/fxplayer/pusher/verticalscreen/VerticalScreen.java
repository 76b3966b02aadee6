/*
 * Bridges a native screen-pushing layer to a Java listener. The constructor builds a Handler on
 * the calling thread's looper, or on the main looper if the thread has none, and then calls
 * vs_setup. Native code reports back through postDataFromNative, which is static and receives the
 * instance, and through postEventFromNative. Both wrap the codes and an optional byte payload in a
 * Message for that handler, so listener callbacks run on the looper's thread rather than the
 * caller's. The handler decodes the message codes into calls on the listener installed by
 * setListener.
 */
package com.zaltatro.common.player.fxplayer.pusher.verticalscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/*
* Java side implementation of the VerticalScreen.
* Native events are dispatched through a handler on the creating thread's looper (or the main looper).
*/
public class VerticalScreen {
    private static final String  TAG = "VerticalScreen";

    /**
     * The handler is assigned before vs_setup runs, so native events posted from setup onward find
     * mEventHandler already in place.
     */
    public VerticalScreen() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new VerticalScreenEventHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new VerticalScreenEventHandler(looper);
        } else {
            // With no looper at all, the handler stays null and both post methods drop every
            // native event without notice.
            mEventHandler = null;
        }
        vs_setup();
    }

    // Install  callback listener.
    public void setListener(VerticalScreenParam.VerticalStateCallback listener) {
        // When SwordSwitches.switches6 is set and the proxy reports isSupported, the proxy has
        // taken the call and the listener is not stored.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 583793430727732L).isSupported) {
            return;
        }
        // The listener is read on the handler's thread, and every dispatch checks it for null, so
        // events that arrive before it is set are discarded.
        mListerner = listener;
    }

    // JNI interface.
    public native void vs_setup();
    public native void vs_release();
    public native int vs_sendVideoData(byte[] data, int len, boolean key, long pmsec);
    public native int vs_sendJsonData(byte[] data, int len);
    public native long vs_getCTime();
    public native int vs_start(int type, String ip, int w, int h);
    public native void vs_stop(int type);
    public native boolean vs_isVideoBufferQueueFull();
    public native void vs_capenc(boolean screencap, boolean screenenc);

    // Always returns 0 unless the call is taken over by the proxy.
    public long getHardwareFormatInfo(byte[] pbuf, byte[] len) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(pbuf, len, this, 583797725695029L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return 0;
    }

    // Callbacks from the native layer.
    private static void postDataFromNative(Object vsref, int what, int arg1, int arg2, byte[] data) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(vsref, what, arg1, arg2, data, null, 583806315629623L).isSupported) {
            return;
        }
        VerticalScreen vs = (VerticalScreen)vsref;
        if (vs == null) {
            return;
        }

        if (vs.mEventHandler != null) {
            // The byte payload rides in Message.obj, and only messages with what 1 read it.
            Message m = vs.mEventHandler.obtainMessage(what, arg1, arg2, data);
            vs.mEventHandler.sendMessage(m);
        }
    }

    private void postEventFromNative(int what, int arg1, int arg2) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(what, arg1, arg2, this, 583802020662326L).isSupported) {
            return;
        }
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(what, arg1, arg2);
            mEventHandler.sendMessage(m);
        }
    }

    private VerticalScreenParam.VerticalStateCallback mListerner;
    private long mNativeContext; // Accessed by native methods.
    private VerticalScreenEventHandler mEventHandler;

    private class VerticalScreenEventHandler extends Handler {
        static final String TAG = "VerticalScreen";

        public VerticalScreenEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a state code in arg1, what 1 a text payload chosen by arg1, and what
            // 2 an error pair; any other what is ignored.
            switch (msg.what) {
                case 0:
                    if (mListerner != null) {
                        // arg1 values 6 and above 7, or below 0, match no branch and are dropped.
                        if (msg.arg1 == 0) {
                            mListerner.onStartSend();
                        } else if (msg.arg1 == 1) {
                            mListerner.onStopSend();
                        } else if (msg.arg1 == 2) {
                            mListerner.onWifiLinkSuccess();
                        } else if (msg.arg1 == 3) {
                            mListerner.onUsbLinkSuccess();
                        } else if (msg.arg1 == 4) {
                            mListerner.onPhoneInfo();
                        } else if (msg.arg1 == 5) {
                            mListerner.onGetCamParam();
                        }
                        else if (msg.arg1 == 7) {
                            // Only arg2 equal to 1 locks exposure; every other value passes false.
                            mListerner.lockExposure((msg.arg2 == 1) ? true : false);
                        }
                    }
                    break;

                case 1:
                    // A payload that is not a byte[] makes the message a no-op, and bytes are
                    // turned into text with the platform default charset.
                    if (msg.arg1 == 0 && msg.obj instanceof byte[]) {
                        String data = new String((byte[]) (msg.obj));
                        if (mListerner != null) {
                            mListerner.onUpdateStreamInfo(data);
                        }
                    } else if (msg.arg1 == 1 && msg.obj instanceof byte[]) {
                        String data = new String((byte[]) (msg.obj));
                        if (mListerner != null) {
                            mListerner.onSetCamParam(data);
                        }
                    } else if (msg.arg1 == 2 && msg.obj instanceof byte[]) {
                        String data = new String((byte[]) (msg.obj));
                        if (mListerner != null) {
                            mListerner.onStreamInfo(data);
                        }
                    }
                    break;

                case 2:
                    if (mListerner != null) {
                        // Both error numbers are passed through unchanged from native code.
                        mListerner.onError(msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    };
}
